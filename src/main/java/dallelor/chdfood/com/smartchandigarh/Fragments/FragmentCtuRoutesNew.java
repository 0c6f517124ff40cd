/*
 * Shows the bus routes returned by CSVUtils.fetchCtuRoutes as CtuRoute rows in a list with sticky
 * section headers. A tapped row opens a FragmentRouteDetailNew for that route. The host activity,
 * cast in onAttach, supplies the handler, toolbar height and toolbar colors. onResume applies the
 * home color scheme each time the screen returns, and pad sets the list's top margin shortly after
 * the view is built.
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
import dallelor.chdfood.com.smartchandigarh.CtuRoute.CtuAdapter;
import dallelor.chdfood.com.smartchandigarh.CtuRoute.CtuRoute;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

public class FragmentCtuRoutesNew extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "CTU_ROUTES_NEW_FRAGMENT";
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private LayoutInflater inflater;

    private CtuAdapter adapter;
    private StickyListHeadersListView listView;
    /**
     * Last detail fragment shown, kept so that the next tap can dismiss it if it is still visible.
     */
    private FragmentRouteDetailNew routeDetailFragment;


    public static FragmentCtuRoutesNew newInstance() {
        FragmentCtuRoutesNew fragment = new FragmentCtuRoutesNew();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCtuRoutesNew() {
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
        // list gets its adapter.
        adapter = new CtuAdapter(getActivity(), getCtuRoutes());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Relies on mListener from onAttach, which runs before the view is created.
        pad();

    }

    // Pushes the list below the toolbar once its height is known
    void pad() {
        // Runs 40 ms later on the host's handler; the getActivity check skips the work if the
        // fragment has been detached by then.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                // The casts need root_root to be a LinearLayout inside a FrameLayout; any other
                // layout types throw ClassCastException.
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

        // No try block: an activity that does not implement the listener makes this cast throw
        // ClassCastException right away.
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

        // Passes the home primary color and its darker variant as the target colors, then asks for
        // the fade and shows the toolbar background with the route title.
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
        mListener.fadeInToolbarBg();
        mListener.setTitle(getString(R.string.ctu_route_details));
    }


    private ArrayList<CtuRoute> getCtuRoutes(){

        return CSVUtils.fetchCtuRoutes(getActivity());

    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Dismissing a still-visible detail first means a second tap replaces it rather than
        // stacking another on top.
        if(routeDetailFragment != null && routeDetailFragment.isVisible()) {
            routeDetailFragment.dismiss();
        }

        // The adapter's item at the tapped position is the route passed on, shown under the tag
        // "ROUTE_DETAIL_FRAGMENT".
        routeDetailFragment = FragmentRouteDetailNew.newInstance(adapter.getItem(i));
        routeDetailFragment.show(getActivity().getSupportFragmentManager(), "ROUTE_DETAIL_FRAGMENT");
    }
}
