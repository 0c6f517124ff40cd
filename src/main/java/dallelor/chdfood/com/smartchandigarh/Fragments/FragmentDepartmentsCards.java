/*
 * Shows the departments card screen and maps each of its five cards to an open call on the hosting
 * activity's HomeFragment.OnHomeFragmentInteractionListener. The listener is taken in onAttach and
 * cleared in onDetach, so onResume and onClick rely on the fragment being attached. Each time the
 * screen resumes, it resets the toolbar's toggle state, title and colours.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Card screen of the city departments; each card opens its department through the host activity.
 */
public class FragmentDepartmentsCards extends Fragment implements View.OnClickListener {

    public static final String TAG = "DEPARTMENTS_CARDS_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root;

    public FragmentDepartmentsCards() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the listener fails here, with a message naming it.
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared to drop the activity reference after detach.
        mListener = null;
    }

    public static FragmentDepartmentsCards newInstance() {
        FragmentDepartmentsCards fragment = new FragmentDepartmentsCards();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return from a department screen, restoring this screen's toolbar state.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.departments));
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_departments_cards, container, false);
        // Each id registered here needs a matching case in onClick, and an id missing from the
        // layout would throw here.
        root.findViewById(R.id.open_mcc_guide).setOnClickListener(this);
        root.findViewById(R.id.open_rla_guide).setOnClickListener(this);
        root.findViewById(R.id.open_housing_board).setOnClickListener(this);
        root.findViewById(R.id.open_legal_metrology).setOnClickListener(this);
        root.findViewById(R.id.open_smart_city).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.open_mcc_guide:
                mListener.openMCCGuide();
                break;
            case R.id.open_rla_guide:
                mListener.openRLAGuide();
                break;
            case R.id.open_housing_board:
                mListener.openHousingBoard();
                break;
            case R.id.open_legal_metrology:
                mListener.openLegalMetrology();
                break;
            case R.id.open_smart_city:
                mListener.openSmartCity();
                break;
        }
    }
}
