/*
 * Shows the static fare layout and, each time it resumes, restyles the host's toolbar. The host
 * activity must implement HandbookFragmentInteractionListener; the fragment gets it in onAttach,
 * uses it in onResume and releases it in onDetach.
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
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentCtuFares extends Fragment {


    public static final String TAG = "CTU_FARE_FRAGMENT";
    private View root;
    private LayoutInflater inflater;
    /**
     * Points to the host activity from onAttach until onDetach, and is null outside that window.
     */
    private HandbookFragmentInteractionListener mListener;

    public FragmentCtuFares() {
    }

    public static FragmentCtuFares newInstance() {
        FragmentCtuFares fragment = new FragmentCtuFares();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.part_ctu_fares, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

    }

    void onSelectLocation(boolean from) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement the listener fails here at once, with a
            // ClassCastException whose message carries the activity's toString.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setTitle("");
        // The toolbar colour target is set to the fixed colour, with the status colour darkened
        // from it by a factor of 0.8, and fadeToColor then animates to that target.
        mListener.setToColor(0xff3368b5, GeneralUtils.darkenColor(0xff3368b5, 0.8f));
        mListener.fadeToColor();
        mListener.getToolbar().setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
