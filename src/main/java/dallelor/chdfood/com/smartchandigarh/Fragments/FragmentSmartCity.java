/*
 * Inside the home activity, shows either a Smart City panel or a MyGov panel, and opens web pages
 * or a mail composer from its text views. onAttach casts the activity to both
 * HomeFragment.OnHomeFragmentInteractionListener and SwatchPhotoListener. onResume asks the
 * activity to fade the toolbar to the color of whichever panel is visible. Tapping a panel title
 * swaps which panel is visible and recolors the toolbar and system bar directly through
 * HomeActivity. Each color pair is a base color plus that color passed through
 * GeneralUtils.darkenColor with 0.8.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dallelor.chdfood.com.smartchandigarh.HomeActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.SwatchPhotoListener;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentSmartCity extends Fragment implements View.OnClickListener {

    private View root;
    public static final String TAG = "Fragment_smart_city";
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private SwatchPhotoListener photoCallback;
    private LayoutInflater inflater;
    /**
     * Exactly one of these two panels is meant to be visible at a time; onResume and onClick read
     * their visibility to choose the colors.
     */
    LinearLayout llSmartCity,llMyGov;

    public FragmentSmartCity() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            photoCallback = (SwatchPhotoListener) activity;
        } catch (ClassCastException e) {
            // A failed cast to either interface ends up here and is rethrown with the activity's
            // name in the message.
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        photoCallback = null;
    }

    public static FragmentSmartCity newInstance() {

        Bundle args;
        FragmentSmartCity fragment = new FragmentSmartCity();
        args = new Bundle();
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
    public void onResume() {
        super.onResume();
        resetViews();
        // onResume runs after onCreateView, so llSmartCity is already set when its visibility is
        // checked below.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle("");

        if (llSmartCity.getVisibility() == View.VISIBLE) {
            // The Smart City panel gets the teal pair and any other state gets the blue pair; the
            // second value is the base color darkened by 0.8.
            mListener.setToColor(0xFF33A9A0 , GeneralUtils.darkenColor(0xFF33A9A0,0.8f));
        }
        else {
            mListener.setToColor(0xFF385DB4 , GeneralUtils.darkenColor(0xFF385DB4,0.8f));
        }
        // setToColor only records the target colors; fadeToColor is called after it to start the
        // transition.
        mListener.fadeToColor();

    }

    private void resetViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_smart_city, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    private void wireUpWidgets() {
        root.findViewById(R.id.click).setOnClickListener(this);
        root.findViewById(R.id.tvSmartCity).setOnClickListener(this);
        root.findViewById(R.id.tvMyGov).setOnClickListener(this);

        root.findViewById(R.id.tv1).setOnClickListener(this);
        root.findViewById(R.id.tv2).setOnClickListener(this);
        root.findViewById(R.id.tv3).setOnClickListener(this);
        root.findViewById(R.id.tv4).setOnClickListener(this);

        llSmartCity = (LinearLayout) root.findViewById(R.id.llSmartCiy);
        llMyGov = (LinearLayout) root.findViewById(R.id.llMyGov);
    }

    void click() {
        // Opens a mail composer through GeneralUtils with a fixed recipient and subject and an
        // empty body.
        GeneralUtils.senMail(getActivity(), "feedback@smartcity.example", "Smart City Suggestions / Ideas", "");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // tv1 to tv4 each open a fixed web page with ACTION_VIEW, which the device hands
                // to a browser or another app that can show it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mygov.in/home/45861/do/")));
                break;
            case R.id.click:
                click();

                break;
            case R.id.tv2:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mygov.in/home/45861/discuss/")));
                break;
            case R.id.tv3:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mygov.in/home/45861/poll/")));
                break;
            case R.id.tv4:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mygov.in/home/45861/blog/")));
                break;
            case R.id.tvSmartCity:
                // Acts only when the Smart City panel is hidden, so tapping the title of the panel
                // already shown changes nothing; it then shows this panel, hides MyGov, and
                // recolors the bars to the teal pair.
                if (llSmartCity.getVisibility() == View.GONE) {
                    llSmartCity.setVisibility(View.VISIBLE);
                    llMyGov.setVisibility(View.GONE);
                    ((HomeActivity)getActivity()).toolbar.setBackgroundColor(0xFF33A9A0);
                    ((HomeActivity)getActivity()).setSystemBarColor(GeneralUtils.darkenColor(0xFF33A9A0,0.8f));

                }

                break;
            case R.id.tvMyGov:
                // Mirrors the Smart City branch: when MyGov is hidden, it becomes the only visible
                // panel and the bars switch to the blue pair.
                if (llMyGov.getVisibility() == View.GONE) {
                    llSmartCity.setVisibility(View.GONE);
                    llMyGov.setVisibility(View.VISIBLE);
                    ((HomeActivity)getActivity()).toolbar.setBackgroundColor(0xFF385DB4);
                    ((HomeActivity)getActivity()).setSystemBarColor(GeneralUtils.darkenColor(0xFF385DB4,0.8f));

                }

                break;

        }
    }
}
