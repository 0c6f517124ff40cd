/*
 * Builds a sticky-header list of holidays read by CSVUtils.fetchHolidays and, on each resume,
 * tells the host activity to lock its drawer and show the holidays title. The host is reached by
 * casting getActivity() to HomeFragment.OnHomeFragmentInteractionListener, so only an activity
 * that implements that interface can show this screen.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.holiday.HolidaysAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The year's holidays under sticky month headers.
 */
public class FragmentHolidays extends Fragment {
    public static final String TAG = "HOLIDAYS_FRAGMENT";

    /**
     * The Bundle is empty; nothing is read back from the arguments.
     */
    public static FragmentHolidays newInstance() {
        FragmentHolidays fragment = new FragmentHolidays();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built in code and is the whole view hierarchy, so the inflater and
        // container go unused.
        StickyListHeadersListView listView = new StickyListHeadersListView(getActivity());
        listView.setAdapter(new HolidaysAdapter(getActivity(), CSVUtils.fetchHolidays(getActivity())));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast is made on every resume rather than kept in a field, so a host without the
        // interface fails here with a ClassCastException.
        HomeFragment.OnHomeFragmentInteractionListener listener = (HomeFragment.OnHomeFragmentInteractionListener) getActivity();
        listener.setToggleStateToDrawer(false);
        listener.setToolbarTitle(getString(R.string.holidays));
    }
}
