/*
 * Turns any layout resource into a fragment. newInstance stores the layout id in the argument
 * bundle, and onCreateView reads it back and inflates it, so the id survives when the fragment is
 * recreated.
 */
package com.talnezo.sardamdict;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//fragment for loading the view in Fragments
public class LayoutFragment extends Fragment {

    static final String LAYOUT_ID_ARG = "layoutid";

    public static LayoutFragment newInstance(int layout_id) {
        LayoutFragment fragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, layout_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to -1 when no id was stored, so instances should come only from newInstance.
        ViewGroup layout = (ViewGroup) inflater.inflate(getArguments().getInt(LAYOUT_ID_ARG, -1), container, false);

        return layout;
    }
}
