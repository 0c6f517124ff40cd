/*
 * Shows the routes found between two labelled stops as an animated list, and hands the tapped
 * route to the host activity. The lifecycle drives it in order: onAttach casts the activity to the
 * listener, onCreate restores from, to and results from the arguments, and onCreateView inflates
 * the layout and lets wireUpWidgets fill the labels and the list. The host activity restyles the
 * toolbar in onResume and handles taps in onItemClick, so both need the fragment attached.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.CtuResultAdapter;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;

/**
 * Lists the routes found between two stops and opens the detail screen for the tapped one. Its
 * state is set by newInstance and kept in the arguments bundle, which onCreate reads back.
 */
public class FragmentCtuResult extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "CTU_RESULT_FRAGMENT";
    /**
     * Host activity as the listener, set in onAttach and cleared in onDetach, so onResume and
     * onItemClick work only between those two calls.
     */
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    ListView listView;
    CtuResultAdapter adapter;
    TextView fromLabel, toLabel, numLabel;
    Stop toStop, fromStop;
    /**
     * Row order in the list matches this list's order, so a tapped position indexes straight into
     * it.
     */
    List<RouteResult> results;
    String to, from;


    /**
     * Needs root already inflated and from, to and results already set, which is why onCreateView
     * calls it right after inflating.
     */
    private void wireUpWidgets() {
        fromLabel = (TextView) root.findViewById(R.id.from);
        toLabel = (TextView) root.findViewById(R.id.to);
        numLabel = (TextView) root.findViewById(R.id.result_size);
        listView = (ListView) root.findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        fromLabel.setText(from);
        toLabel.setText(to);
        // Plural only above one, for example 1 gives "1 ROUTE FOUND" and 3 gives "3 ROUTES FOUND".
        numLabel.setText("" + results.size() + " ROUTE" + (results.size() > 1 ? "S" : "") + " FOUND");

        adapter = new CtuResultAdapter(getActivity(), results);

        // Wraps the real adapter so rows animate in as they appear, and is told the list view it
        // animates; row contents and order still come from CtuResultAdapter.
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
    }


    public static FragmentCtuResult newInstance(String fromLabel, String toLabel, List<RouteResult> resultList) {
        FragmentCtuResult fragment = new FragmentCtuResult();

        // Copies the caller's entries into a new ArrayList, so later adds or removes on the
        // caller's list do not change this fragment's list, though the RouteResult objects are
        // shared.
        fragment.results = new ArrayList<>();
        fragment.results.addAll(resultList);

        fragment.from = fromLabel;
        fragment.to = toLabel;

        // The bundle keeps from, to and results, so a fragment the system recreates reads them back
        // in onCreate.
        Bundle args = new Bundle();
        args.putString("from", fromLabel);
        args.putString("to", toLabel);
        // The cast holds because results was just built as an ArrayList, and each RouteResult must
        // be serializable when the bundle is written out.
        args.putSerializable("results", (ArrayList<RouteResult>) fragment.results);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCtuResult() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built through newInstance always has arguments here; wireUpWidgets reads
        // results.size(), so results must not be left null.
        if (getArguments() != null) {
            from = getArguments().getString("from");
            to = getArguments().getString("to");
            results = (List<RouteResult>) getArguments().getSerializable("results");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ctu_result, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement HandbookFragmentInteractionListener; if it doesn't,
            // a new ClassCastException is thrown whose message is the activity's text followed by
            // the interface name.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "HandbookFragmentInteractionListener");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen restores an empty title, the fixed
        // color, the faded-out toolbar background and the empty navigation icon.
        mListener.setTitle("");
        mListener.setColor(0, 0xff2b2f3e);
        mListener.fadeToColor();
        mListener.fadeOutToolbarBg();
        mListener.getToolbar().setNavigationIcon(R.drawable.empty);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Passes the same from and to labels along with the tapped result, so the detail screen
        // can show them without looking them up again.
        mListener.openCtuResultDetail(from, to, results.get(i));


    }
}
