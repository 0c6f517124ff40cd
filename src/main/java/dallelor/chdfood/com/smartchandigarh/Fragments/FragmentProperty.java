/*
 * Inflates a fixed layout and, on each resume, sets the handbook host's title to the string named
 * by titleId. The host is cast to HandbookFragmentInteractionListener in onAttach and cleared in
 * onDetach.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

/**
 * Citizen corner page on property matters: a static text page.
 */
public class FragmentProperty extends Fragment {
    public static final String TAG = "PROPERTY_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;
    /**
     * Both ids are read when used, in onCreateView and onResume, not at construction. A value
     * assigned before those calls is therefore the one that takes effect.
     */
    int layoutId = R.layout.fragment_property;
    int titleId = R.string.property_title;

    public static FragmentProperty newInstance() {
        FragmentProperty fragment = new FragmentProperty();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public FragmentProperty() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // No message wraps this cast, so a host without the interface throws a bare
        // ClassCastException.
        mListener = (HandbookFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the title is set; unlike the home screens, this one does not touch the drawer or
        // toolbar colours.
        mListener.setTitle(getString(titleId));
    }
}
