/*
 * Lists E-Sampark locations in a list with section headers and opens a detail dialog for the
 * tapped entry. The forUid flag travels through newInstance and the arguments to onCreate, and
 * getContacts passes it to CSVUtils.fetchSamparkContacts to build the adapter's data. The hosting
 * activity must implement HandbookFragmentInteractionListener: it supplies the toolbar height used
 * to push the list below the toolbar, and it receives the screen title on resume.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import dallelor.chdfood.com.smartchandigarh.Contact.CSVUtils;
import dallelor.chdfood.com.smartchandigarh.Contact.ContactNormal;
import dallelor.chdfood.com.smartchandigarh.Contact.SamparkAdapter;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

public class FragmentSampark extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "SAMPARK_NUMBERS_FRAGMENT";
    private StickyListHeadersListView listView;
    private View root;
    /**
     * Set in onAttach and cleared in onDetach; pad and onResume read it, so they only work while
     * the fragment is attached.
     */
    private HandbookFragmentInteractionListener mListener;
    private boolean forUid;
    private SamparkAdapter adapter;
    private LayoutInflater inflater;
    /**
     * The last detail dialog shown, kept so that one still visible can be dismissed before the
     * next one opens.
     */
    private FragmentSamparkDetail samparkDetailFragment;

    public FragmentSampark() {

    }


    /**
     * forUid is also kept in the Bundle, so a fragment the system recreates reads it back in
     * onCreate.
     */
    public static FragmentSampark newInstance(boolean forUid) {

        Bundle args;
        FragmentSampark fragment = new FragmentSampark();
        fragment.forUid = forUid;
        args = new Bundle();
        args.putBoolean("forUid", forUid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            forUid = getArguments().getBoolean("forUid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_sampark, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        // Section headers scroll away with the list instead of pinning to the top.
        listView.setAreHeadersSticky(false);
        adapter = new SamparkAdapter(getActivity(), getContacts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pad();
    }

    void pad() {
        // pad is called from onCreateView on the UI thread, and runOnUiThread runs the block at
        // once when already on that thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout scrollRoot = (LinearLayout) root.findViewById(R.id.root_root);
                // The cast assumes root_root sits inside a FrameLayout; a different parent type
                // gives a ClassCastException here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollRoot.getLayoutParams();
                // The float toolbar height is cut down to whole pixels, so a height of 56.7 gives
                // a top margin of 56.
                params.topMargin = (int) mListener.getToolbarHeight();
                scrollRoot.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the activity does not implement the
        // listener.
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
        mListener.setTitle("E - Sampark Locations");
    }

    private ArrayList<ContactNormal> getContacts() {
        return CSVUtils.fetchSamparkContacts(getActivity(), forUid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closing a visible dialog first stops two detail dialogs from stacking when entries are
        // tapped quickly.
        if (samparkDetailFragment != null && samparkDetailFragment.isVisible()) {
            samparkDetailFragment.dismiss();
        }
        samparkDetailFragment = FragmentSamparkDetail.newInstance(adapter.getItem(position));
        samparkDetailFragment.show(getActivity().getSupportFragmentManager(), FragmentSamparkDetail.TAG);
    }
}
