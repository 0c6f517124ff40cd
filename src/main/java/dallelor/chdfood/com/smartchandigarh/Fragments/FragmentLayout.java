/*
 * Inflates the layout resource named in its arguments into a ScrollView it creates, so a long
 * static page can scroll. On resume it sets the host's toolbar to the title stored beside that
 * layout id. Both values live in the arguments Bundle and so survive recreation.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Shows a static layout under a title: the screen behind openLayout(layoutId, title).
 */
public class FragmentLayout extends Fragment {
    public static final String TAG = "LAYOUT_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    public static FragmentLayout newInstance(int layoutId, String title) {
        FragmentLayout fragment = new FragmentLayout();
        Bundle args = new Bundle();
        args.putInt("layout", layoutId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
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
        ScrollView root = new ScrollView(getActivity());
        // attachToRoot is true, so the inflated layout becomes the ScrollView's child. A
        // ScrollView accepts only one child, which the single root of a layout satisfies.
        inflater.inflate(getArguments().getInt("layout"), root, true);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the drawer so the toolbar shows the back arrow on this inner page.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getArguments().getString("title"));
    }
}
