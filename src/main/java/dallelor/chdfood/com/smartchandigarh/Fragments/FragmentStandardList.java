/*
 * Gets a title, two toolbar colours, a BaseAdapter and an optional tap listener from newInstance.
 * It wraps the adapter in a SwingBottomInAnimationAdapter so rows animate in, and binds the
 * wrapper and the listener to the list in the rla services layout. On resume the host locks its
 * drawer, shows the title and fades the toolbar and status bar to the two colours.
 * HomeActivity.showList builds these screens for checklists, fees, procedures, signs, officers and
 * other CSV lists.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * One list screen for the host's lists: it shows the adapter it is given under a title and
 * colours, and hands taps to the given listener (none: rows only show).
 */
public class FragmentStandardList extends Fragment {

    public static final String TAG = "STANDARD_LIST_FRAGMENT";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    /**
     * Holds the view from the most recent onCreateView; each new call replaces it.
     */
    private View root;
    private String title;
    /**
     * colour tints the toolbar and colourDark the status bar, as handed to setToColor in onResume.
     */
    private int colour, colourDark;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public FragmentStandardList() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Like FragmentRLACommonList, the adapter and listener are kept in fields, not in the bundle.
     */
    public static FragmentStandardList newInstance(String title, int colour, int colourDark, BaseAdapter adapter,
                                                   AdapterView.OnItemClickListener itemClickListener) {
        FragmentStandardList fragment = new FragmentStandardList();
        fragment.title = title;
        fragment.colour = colour;
        fragment.colourDark = colourDark;
        fragment.adapter = adapter;
        fragment.itemClickListener = itemClickListener;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(title);
        mListener.setToColor(colour, colourDark);
        mListener.fadeToColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain a ListView with id list, or the cast fails.
        root = inflater.inflate(R.layout.fragment_rla_services_list, container, false);
        ListView listView = (ListView) root.findViewById(R.id.list);
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        // The animation adapter is told which list it animates before it is installed as that
        // list's adapter.
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        // A null listener is passed straight through, which leaves the rows without a tap action.
        listView.setOnItemClickListener(itemClickListener);
        return root;
    }
}
