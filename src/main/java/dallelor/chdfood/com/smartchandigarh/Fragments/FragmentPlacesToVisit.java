/*
 * Shows a sticky-header list of tourist places, built from parallel string-array resources and a
 * fixed table of image names, and drives the host activity's toolbar colours as the user scrolls.
 * onCreateView inflates the layout and calls wireUpWidgets, which first fills the places list and
 * then binds it to a PlacesAdapter. The host must implement
 * HomeFragment.OnHomeFragmentInteractionListener; onAttach casts it and sets the first fade target
 * from colour position 0. Sticky-header callbacks then pass header changes and scroll offsets back
 * to that listener, using the adapter's colour tables wrapped by modulo.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.place.Place;
import dallelor.chdfood.com.smartchandigarh.place.PlacesAdapter;

public class FragmentPlacesToVisit extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {


    public static final String TAG = "PLACES_TO_VISIT_FRAGMENT";
    private StickyListHeadersListView listView;
    private View root;
    private LayoutInflater inflater;

    private PlacesAdapter adapter;
    /**
     * Created once in onCreate and refilled by createData each time the view is built; the adapter
     * is given this list.
     */
    private ArrayList<Place> places;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            // Sets the fade target to the colours for header 0 before any sticky-header callback
            // has fired.
            mListener.setToColor(getColorForPosition(0), getStatusColorForPosition(0));
            mListener.fadeToColor();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public static FragmentPlacesToVisit newInstance() {
        FragmentPlacesToVisit fragment = new FragmentPlacesToVisit();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentPlacesToVisit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Allocated before the view exists because wireUpWidgets, called from onCreateView, writes
        // into it.
        places = new ArrayList<>();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.places_of_interest));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_chd_admin_numbers, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        // The data must be filled before the adapter is built, so the adapter gets the full list
        // when it is created.
        createData();
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        listView.setAreHeadersSticky(true);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        adapter = new PlacesAdapter(getActivity(), places, R.layout.item_places_visit);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Sets the item count: createData loops over this array, so the places_titles and places_des
     * resources need at least as many entries, in the same order.
     */
    private String[] placesImagesNames = {"capitol_complex.jpg","museum.jpg","open_hand_monument.jpg","rock_garden.jpg","sukhna_lake.jpg","rose_garden.jpg","sec_17.jpg","high_court.jpg","secratriate.jpg","legislative_assembly.jpg","wild_life.jpg","le_carb_centre.jpg"};


    private void createData() {
        String[] placesTitles = getResources().getStringArray(R.array.places_titles);
        String[] placesDes = getResources().getStringArray(R.array.places_des);

        // Clearing stops entries from doubling when the view is recreated and this runs again on
        // the same list.
        places.clear();

        for (int i = 0; i < placesImagesNames.length; i++) {
            Place place = new Place();
            place.placeDes = placesDes [i];
            place.name = placesTitles[i];
            place.placeImageLink =  "assets://tourism_pics/"+ placesImagesNames[i];
            places.add(place);
        }

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Both start below any real position, so the first header change (position 0) counts as moving
     * forward.
     */
    private int lastHeaderPos = -2;
    private int currentHeaderPosition = -1;

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView stickyListHeadersListView, View view, int offset) {
        // Passes how far the sticky header has been pushed, as a fraction of its height; an offset
        // of 24 on a 48-pixel header gives 0.5.
        mListener.setActionBarFade((float) offset / view.getMeasuredHeight());
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView stickyListHeadersListView, View view, int position, long id) {
        lastHeaderPos = currentHeaderPosition;
        currentHeaderPosition = position;
        // Moving to a later header also snaps the current colour, while moving back only resets
        // the from/to pair. On the first call, last becomes -1 and current becomes 0, so colour 0
        // is set and the fade runs from colour 0 to colour 1.
        if (currentHeaderPosition > lastHeaderPos) {
            mListener.setColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
        } else {
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
        }

    }

    private int getColorForPosition(int pos) {
        // Wraps positions around the colour table; with five colours, position 7 maps to index 2.
        return PlacesAdapter.colours[pos % PlacesAdapter.colours.length];
    }

    private int getStatusColorForPosition(int pos) {
        return PlacesAdapter.coloursDarker[pos % PlacesAdapter.coloursDarker.length];
    }


}
