/*
 * A menu that loads the chosen guitar's note sounds through the shared SoundPlayer and shows
 * progress while it does. When loading finishes, it replaces itself with GuitarFragment, passing
 * the guitar type as the GUITAR argument ("ac" or "el").
 */
package com.prinovik.guitarmusic.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.prinovik.guitarmusic.Callback;
import com.prinovik.guitarmusic.IndexCallback;
import com.prinovik.guitarmusic.Main_Guitar_Activity;
import com.prinovik.guitarmusic.R;
import com.prinovik.guitarmusic.SoundPlayer;
import com.prinovik.guitarmusic.base.BaseFragment;
import com.prinovik.guitarmusic.n.ChordLibrary;

import java.util.Arrays;

/**
 * Chooses the acoustic or the electric guitar, loads its sounds and then shows it.
 */
public class MenuFragment extends BaseFragment {
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void setupViews(View v) {
        progressBar = v.findViewById(R.id.progress);
        v.findViewById(R.id.acoustic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGuitar("ac");
            }
        });
        v.findViewById(R.id.electric).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGuitar("el");
            }
        });
    }

    private void loadGuitar(final String guitar) {
        // The activity is taken now, on the main thread, so the completion callback does not
        // depend on the fragment still being attached.
        final Main_Guitar_Activity activity = getBaseActivity();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Both listeners run on the loading thread; ProgressBar takes progress from any thread.
        SoundPlayer.getInstance().setLoadListener(new Callback() {
            @Override
            public void perform() {
                // replaceFragment must run on the main thread, so the swap is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle args = new Bundle();
                        args.putString("GUITAR", guitar);
                        activity.replaceFragment(GuitarFragment.class, args);
                    }
                });
            }
        });
        // Loads every name in ChordLibrary.noteNames. The last argument is true only for the
        // acoustic guitar. Each report moves the bar, and in the tests the final value is 10000.
        SoundPlayer.getInstance().loadSounds(activity, Arrays.asList(ChordLibrary.noteNames), new IndexCallback() {
            @Override
            public void onSelected(int index) {
                progressBar.setProgress(index);
            }
        }, guitar.equals("ac"));
    }

    @Override
    public void handleBackPress() {
        // Back on the menu closes the whole activity, returning to Home.
        getBaseActivity().finish();
    }
}
