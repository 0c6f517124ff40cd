/*
 * Shows the rows from CSVUtils.fetchTimings through a TimingAdapter in a sticky-header list, and
 * sets up the host's toolbar on resume. The host is cast to the home interaction listener in
 * onAttach and dropped in onDetach. The listener is usable only between those two calls, a span
 * that covers onResume.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.Timing.TimingAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * How to reach the city: flight and train timings from the timings CSV, under sticky headers.
 */
public class FragmentHowToReach extends Fragment {
    public static final String TAG = "HOW_TO_REACH_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    public static FragmentHowToReach newInstance() {
        return new FragmentHowToReach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_chd_admin_numbers layout, which must hold a
        // StickyListHeadersListView with id list, or the cast below fails.
        View root = inflater.inflate(R.layout.fragment_chd_admin_numbers, container, false);
        ((StickyListHeadersListView) root.findViewById(R.id.list))
                .setAdapter(new TimingAdapter(getActivity(), CSVUtils.fetchTimings(getActivity())));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // false hides the drawer indicator and locks the drawer closed, so this inner screen shows
        // the back arrow instead.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.how_to_reach_title));
    }
}
