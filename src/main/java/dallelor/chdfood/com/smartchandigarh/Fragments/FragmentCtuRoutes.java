/*
 * Shows the bus routes returned by CSVUtils.fetchCtuRoutesTemp in a list with sticky section
 * headers. A tapped row opens a FragmentRouteDetail for that route. The host activity, cast in
 * onAttach, supplies the handler and the toolbar height used by pad, and sets the toolbar in
 * onResume. The list's top margin is set shortly after the view is built, once the toolbar height
 * can be read.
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
import dallelor.chdfood.com.smartchandigarh.CtuRoute.CtuAdapterNew;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.ctunew.ctu.Route;

public class FragmentCtuRoutes extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "CTU_ROUTES_FRAGMENT";
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;

    private CtuAdapterNew adapter;
    private StickyListHeadersListView listView;
    /**
     * Last detail fragment shown, kept so that the next tap can dismiss it first if it is still
     * visible.
     */
    private FragmentRouteDetail routeDetailFragment;


    public static FragmentCtuRoutes newInstance() {
        FragmentCtuRoutes fragment = new FragmentCtuRoutes();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCtuRoutes() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ctu_list, container, false);
        this.inflater = inflater;

        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        // Keeps the current section header pinned at the top while the rows scroll under it.
        listView.setAreHeadersSticky(true);


        // Routes are read again each time the view is created, on the calling thread, before the
        // list is shown.
        adapter = new CtuAdapterNew(getActivity(), getCtuRoutes());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Uses mListener, which onAttach has already set, since the lifecycle attaches a fragment
        // before creating its view.
        pad();

    }

    // Pushes the list below the toolbar once its height is known
    void pad() {
        // Runs 40 ms later on the host's handler; the getActivity check skips the work if the
        // fragment was detached in the meantime.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                // The casts need root_root to be a LinearLayout whose parent is a FrameLayout, or
                // they throw ClassCastException.
                LinearLayout scrollRoot = (LinearLayout) root.findViewById(R.id.root_root);
                FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) scrollRoot.getLayoutParams());
                // Truncates the toolbar height to whole pixels, for example 56.75 becomes 56.
                params.topMargin = (int) mListener.getToolbarHeight();
                scrollRoot.setLayoutParams(params);
            }
        }, 40);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // No try block here: an activity that does not implement the listener makes this cast
        // throw ClassCastException at once.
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
        // Fades the toolbar background back in and sets the route-list title each time the screen
        // comes back.
        mListener.fadeInToolbarBg();
        mListener.setTitle(getString(R.string.ctu_route_details));
    }


    private ArrayList<Route> getCtuRoutes(){

        return CSVUtils.fetchCtuRoutesTemp(getActivity());

    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dismissing a still-visible detail first means a quick second tap replaces the shown
        // detail rather than stacking a new one on top of it.
        if(routeDetailFragment != null && routeDetailFragment.isVisible()) {
            routeDetailFragment.dismiss();
        }

        // The adapter's item at the tapped position is the route handed to the detail, shown under
        // the tag "ROUTE_DETAIL_FRAGMENT_NEW".
        routeDetailFragment = FragmentRouteDetail.newInstance(adapter.getItem(i));
        routeDetailFragment.show(getActivity().getSupportFragmentManager(), "ROUTE_DETAIL_FRAGMENT_NEW");
    }
}
