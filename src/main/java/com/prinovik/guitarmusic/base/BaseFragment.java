/*
 * Template for the guitar screens. The subclass names a layout, onCreateView inflates it, and
 * onViewCreated then hands the new root to setupViews, so views are looked up only after
 * inflation. Back arrives through Main_Guitar_Activity calling handleBackPress.
 */
package com.prinovik.guitarmusic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prinovik.guitarmusic.Main_Guitar_Activity;

/**
 * A screen of Main_Guitar_Activity: inflates its layout, sets up its views and handles Back.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void setupViews(View v);

    public abstract void handleBackPress();

    /**
     * Casts the host, so the host must be Main_Guitar_Activity. The result is null while the
     * fragment is detached.
     */
    public Main_Guitar_Activity getBaseActivity() {
        return (Main_Guitar_Activity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }
}
