/*
 * Shows a list of titles from the signs_titles string array and, on a tap, asks the host activity
 * to open a signs screen for that row. It passes a CSV path, the row title and a colour pair
 * chosen by position. The host callbacks come through the listener cast in onAttach and cleared in
 * onDetach, and onResume reapplies the title and colours on each return to this screen.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.Arrays;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.RLAServicesModal.ServicesListAdapter;

public class FragmentRLASignsList extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG="RLA_SIGNS_LIST_FRAGMENT";

    /**
     * Valid only between onAttach and onDetach; onResume and onItemClick call it without a null
     * check.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    private ServicesListAdapter adapter;

    public FragmentRLASignsList() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+" must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static FragmentRLASignsList newInstance() {
        FragmentRLASignsList fragment = new FragmentRLASignsList();
        Bundle args = new Bundle();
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
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.rla_title_c_b));
        // The colour pair is fixed in code here rather than read from resources as the cards
        // screen does.
        mListener.setToColor(0xFF6C3596, 0xFF562A79);
        mListener.fadeToColor();
    }

    private void resetViews(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_rla_services_list, container, false);
        this.inflater=inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets(){
        ListView listView=(ListView)root.findViewById(R.id.list);
        String[]titles=getResources().getStringArray(R.array.signs_titles);
        // Arrays.asList gives a fixed-size list backed by the array in resource order, so position
        // n shows the nth title.
        List<String>list= Arrays.asList(titles);
        adapter=new ServicesListAdapter(getActivity(),list);
        SwingBottomInAnimationAdapter animationAdapter=new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position picks the CSV by index: position 2 opens csv/signs/c.csv with the third
        // title as its heading.
        String[]name=new String[]{"a","b","c","d"};
        // Colours are taken modulo their array lengths, so they repeat in a cycle when rows
        // outnumber colours; the light and dark arrays are each wrapped by their own length.
        mListener.openRLASigns("csv/signs/"+name[position]+".csv", adapter.getItem(position), ServicesListAdapter.colours[position%ServicesListAdapter.colours.length], ServicesListAdapter.coloursDarker[position%ServicesListAdapter.coloursDarker.length]);
    }
}
