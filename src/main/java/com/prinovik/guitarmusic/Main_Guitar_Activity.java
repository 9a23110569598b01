/*
 * The single activity for the guitar flow. Fragments are swapped into the window's content root,
 * and Back is routed to whichever fragment is on screen.
 */
package com.prinovik.guitarmusic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prinovik.guitarmusic.base.BaseFragment;
import com.prinovik.guitarmusic.fragments.MenuFragment;

/**
 * Hosts the guitar menu and the guitar itself, one fragment at a time.
 */
public class Main_Guitar_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment that was showing, so the menu
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            replaceFragment(MenuFragment.class, null);
        }
    }

    /**
     * Replaces whatever sits in android.R.id.content with a new instance of the class, built with
     * args. The transaction is not added to the back stack, so Back depends on handleBackPress.
     * commit() runs later on the main thread, not immediately.
     */
    public void replaceFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragmentClass, args)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The shown fragment decides what Back does.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
