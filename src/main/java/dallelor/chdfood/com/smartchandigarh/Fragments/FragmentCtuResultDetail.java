/*
 * Shows every stop of one chosen route result, which spans one route or two, with the from and to
 * stops of each route flagged green. newInstance stores the labels and the result in the arguments
 * bundle, onCreate reads them back, and onCreateView inflates the layout before wireUpWidgets
 * flattens the stops into ResultDetailWrapper items for CtuResultDetailAdapter. The host activity,
 * cast in onAttach, restyles the toolbar in onResume.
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
import android.widget.TextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.commonmodal.ResultDetailWrapper;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.CtuResultDetailAdapter;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.RouteResult;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Stop;

public class FragmentCtuResultDetail extends Fragment implements View.OnClickListener {

    public static final String TAG = "CTU_RESULT_DETAIL_FRAGMENT";
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;
    StickyListHeadersListView listView;
    CtuResultDetailAdapter adapter;
    TextView fromLabel, toLabel, subTitleLabel;
    Stop toStop, fromStop;
    String to, from;
    RouteResult result;
    /**
     * Rebuilt from an empty list each time the view is created, so returning to this fragment does
     * not add the stops twice.
     */
    ArrayList<ResultDetailWrapper> items;


    private void wireUpWidgets() {
        fromLabel = (TextView) root.findViewById(R.id.from);
        toLabel = (TextView) root.findViewById(R.id.to);
        subTitleLabel = (TextView) root.findViewById(R.id.subTitle);
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);

        fromLabel.setText(from);
        toLabel.setText(to);
        // Only a count of exactly 1 reads "DIRECT ROUTE"; any other value, such as 2, reads
        // "INDIRECT ROUTE".
        subTitleLabel.setText(result.numberOfRoutesInResult == 1 ? "DIRECT ROUTE" : "INDIRECT ROUTE");

        items = new ArrayList<>();

        // In the original direction the stops of route A are added first to last; otherwise the
        // loop below walks them from last to first, so the list follows the reversed direction.
        if (result.routeAIsInOriginalDirection)
            for (int i = 0; i < result.routeA.stops.size(); i++) {
                ResultDetailWrapper item = new ResultDetailWrapper();
                item.stop = result.routeA.stops.get(i);
                item.parentRouteTitle = result.routeA.title;
                item.parentRouteId = result.routeA.id;

                // The from and to indices are positions in routeA.stops, not in items, so they are
                // compared with i before any reversal; with 5 stops reversed and indices 3 and 1,
                // items takes stops 4,3,2,1,0 and turns green at list positions 1 and 3.
                if (i == result.fromStopIndexRouteA || i == result.toStopIndexRouteA) {
                    item.green = true;
                } else {
                    item.green = false;
                }


                items.add(item);

            }
        else
            for (int i = result.routeA.stops.size() - 1; i >= 0; i--) {
                ResultDetailWrapper item = new ResultDetailWrapper();
                item.stop = result.routeA.stops.get(i);
                item.parentRouteTitle = result.routeA.title;
                item.parentRouteId = result.routeA.id;

                if (i == result.fromStopIndexRouteA || i == result.toStopIndexRouteA) {
                    item.green = true;
                } else {
                    item.green = false;
                }
                items.add(item);
            }

        // Route B is read only when the count is exactly 2, and its stops go after all of route
        // A's, so the two routes form one continuous list.
        if (result.numberOfRoutesInResult == 2) {

            if (result.routeBIsInOriginalDirection)
                for (int i = 0; i < result.routeB.stops.size(); i++) {
                    ResultDetailWrapper item = new ResultDetailWrapper();
                    item.stop = result.routeB.stops.get(i);
                    item.parentRouteTitle = result.routeB.title;
                    item.parentRouteId = result.routeB.id;

                    // Same rule as for route A, using route B's own indices into routeB.stops.
                    if (i == result.fromStopIndexRouteB || i == result.toStopIndexRouteB) {
                        item.green = true;
                    } else {
                        item.green = false;
                    }

                    items.add(item);

                }
            else
                for (int i = result.routeB.stops.size() - 1; i >= 0; i--) {
                    ResultDetailWrapper item = new ResultDetailWrapper();
                    item.stop = result.routeB.stops.get(i);
                    item.parentRouteTitle = result.routeB.title;
                    item.parentRouteId = result.routeB.id;

                    if (i == result.fromStopIndexRouteB || i == result.toStopIndexRouteB) {
                        item.green = true;
                    } else {
                        item.green = false;
                    }
                    items.add(item);
                }


        }

        // Each item carries its stop together with its route's title and id, so the adapter gets
        // everything it shows from this one list.
        adapter = new CtuResultDetailAdapter(getActivity(), items);

        listView.setAdapter(adapter);


    }


    public static FragmentCtuResultDetail newInstance(String fromLabel, String toLabel, RouteResult result) {
        FragmentCtuResultDetail fragment = new FragmentCtuResultDetail();

        // The result is kept as passed, not copied, and also in the arguments bundle, which
        // onCreate reads back.
        fragment.result = result;

        fragment.from = fromLabel;
        fragment.to = toLabel;

        Bundle args = new Bundle();
        args.putString("from", fromLabel);
        args.putString("to", toLabel);
        args.putSerializable("result", result);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCtuResultDetail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getString("from");
            to = getArguments().getString("to");
            // Restores the result from the bundle, replacing the object that newInstance put in
            // the field.
            result = (RouteResult) getArguments().getSerializable("result");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ctu_result_b, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise a ClassCastException is
            // thrown naming the activity and the interface.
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

        // Uses the same toolbar styling as the result list screen, so moving between the two keeps
        // the toolbar unchanged.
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
}
