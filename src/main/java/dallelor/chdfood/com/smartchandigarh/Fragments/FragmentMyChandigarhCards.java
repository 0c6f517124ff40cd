/*
 * Shows a menu of cards. Each card's click is routed by view id to the host activity's listener,
 * which opens a web page in a web fragment, opens the tourist guide or online services screen, or
 * downloads a PDF. The host activity is cast to the listener in onAttach and the reference is
 * dropped in onDetach, so the resume and click callbacks rely on the fragment being attached.
 * Every time the fragment comes back to the front, onResume sets the toolbar title, drawer toggle
 * and colours again.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentMyChandigarhCards extends Fragment implements View.OnClickListener {
    public static final String TAG = "MY_CHANDIGARH_FRAGMENT";
    private ImageView[] imageViews;
    private View root;
    private LayoutInflater inflater;
    /**
     * Set in onAttach and set back to null in onDetach; onResume and onClick call it without a
     * null check, so they must only run while the fragment is attached.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment FragmentMyChandigarhCards.
     */
    public static FragmentMyChandigarhCards newInstance() {
        // The arguments Bundle is empty, so getArguments() is non-null but holds no keys.
        FragmentMyChandigarhCards fragment = new FragmentMyChandigarhCards();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMyChandigarhCards() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the listener, the exception is thrown again with the
            // host's name, so the error shows up at attach time rather than at the first callback.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to an activity it has left.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time this screen returns, for example after back navigation from a
        // web fragment it opened, so title, toggle and colours are set again here rather than once
        // in onCreateView.
        resetViews();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.my_chandigarh));
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        // setToColor supplies the two target colours before fadeToColor is called, and this order
        // is kept on every resume.
        mListener.fadeToColor();
        ((HomeActivity) getActivity()).includedView.setVisibility(View.VISIBLE);
    }

    private void resetViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_my_chd, container, false);
        this.inflater = inflater;

        // Must run after root is assigned, because wireUpWidgets looks every card up through root.
        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        // All seven cards share this fragment as their click listener; onClick tells them apart by
        // id.
        root.findViewById(R.id.open_utility_bills).setOnClickListener(this);
        root.findViewById(R.id.open_mcc).setOnClickListener(this);
        root.findViewById(R.id.open_accommodation_mgmnt_sys).setOnClickListener(this);
        root.findViewById(R.id.open_tourism_guide).setOnClickListener(this);
        root.findViewById(R.id.open_smart_city).setOnClickListener(this);
        root.findViewById(R.id.open_opinion_polls).setOnClickListener(this);
        root.findViewById(R.id.open_online_services).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        ((HomeActivity)getActivity()).sd.close();        //Close the drawer before opening the web fragment

        // Web cases pass a title string, a fixed colour constant and an address. Ids not listed
        // reach default and do nothing beyond the drawer close above.
        switch (v.getId()) {
            case R.id.open_utility_bills:
                mListener.openWebFragment(getString(R.string.utility_bills),
                        0xFF5D2C69,
                        "http://164.100.147.15/epayment/StaticPages/elec_water_bill.aspx");
                break;

            case R.id.open_mcc:
                mListener.openWebFragment(getString(R.string.mcc),
                        0xFFACACAC,
                        "http://admser.chd.nic.in/mccservices/");
                break;

            case R.id.open_accommodation_mgmnt_sys:
                mListener.openWebFragment(getString(R.string.accommodation_mgmnt_sys),
                        0xFF34F2C3,
                        "http://admser.chd.nic.in/has/");
                break;

            case R.id.open_tourism_guide:
                mListener.openTouristGuide();
                break;

            case R.id.open_smart_city:
                // The address encodes its spaces as %20, while the file name passed alongside it
                // keeps plain spaces.
                String connectionsUrl="http://admser.chd.nic.in/dallelor/DownloadFiles/Smart%20City%20Proposal%20Highlights.pdf";
                mListener.downLoadMedia(connectionsUrl,"Smart City Proposal Highlights.pdf");
                break;

            case R.id.open_opinion_polls:
                mListener.openWebFragment(getString(R.string.opinion_polls),
                        0xFFE8595D,
                        "http://admser.chd.nic.in/dallelor/MobileApp.aspx");
                break;
            case R.id.open_online_services:
                mListener.openOnlineServices();
                break;

            default:
                break;
        }
    }
}
