package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.os.Bundle;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Citizen corner page on grievance redressal: a static text page like {@link FragmentProperty}.
 */
public class FragmentGrievance extends FragmentProperty {
    public static final String TAG = "GRIEVANCE_FRAGMENT";

    public static FragmentGrievance newInstance() {
        FragmentGrievance fragment = new FragmentGrievance();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Only the layout and title differ from FragmentProperty. Both are set here, before any
     * lifecycle method reads them.
     */
    public FragmentGrievance() {
        layoutId = R.layout.fragment_grievance;
        titleId = R.string.grievance_title;
    }
}
