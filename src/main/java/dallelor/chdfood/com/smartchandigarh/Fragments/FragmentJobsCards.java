/*
 * Shows a layout of four cards and turns a tap on each card into a listing request to the host,
 * one JobsHelper.Type per card. The host is cast to the home interaction listener in onAttach and
 * cleared in onDetach. On each resume it also has its drawer locked and its toolbar title set.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.jobs.JobsHelper;

/**
 * Four cards: jobs, admissions, scholarships and government schemes, each opening its listing.
 */
public class FragmentJobsCards extends Fragment implements View.OnClickListener {
    public static final String TAG = "JOBS_CARDS_FRAGMENT";
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    public static FragmentJobsCards newInstance() {
        FragmentJobsCards fragment = new FragmentJobsCards();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All four cards share this fragment as their click listener, so onClick tells them apart
        // only by view id.
        View root = inflater.inflate(R.layout.fragment_jobs_cards, container, false);
        root.findViewById(R.id.jobs_card_a).setOnClickListener(this);
        root.findViewById(R.id.jobs_card_b).setOnClickListener(this);
        root.findViewById(R.id.jobs_card_c).setOnClickListener(this);
        root.findViewById(R.id.jobs_card_d).setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.jobs_schemes));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Each case maps one card id to one Type, so changing what a card opens means changing
        // only the Type passed here. A view with any other id makes no call.
        switch (v.getId()) {
            case R.id.jobs_card_a:
                mListener.openJobsDetail(JobsHelper.Type.jobs);
                break;
            case R.id.jobs_card_b:
                mListener.openJobsDetail(JobsHelper.Type.admissions);
                break;
            case R.id.jobs_card_c:
                mListener.openJobsDetail(JobsHelper.Type.scholerships);
                break;
            case R.id.jobs_card_d:
                mListener.openJobsDetail(JobsHelper.Type.gov_schemes);
                break;
        }
    }
}
