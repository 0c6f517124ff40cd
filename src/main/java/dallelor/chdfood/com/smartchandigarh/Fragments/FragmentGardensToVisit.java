/*
 * Lists eleven gardens, building one Place per entry from the image-name array below and two
 * string-array resources. It shows them in a sticky-header list through PlacesAdapter. The host
 * activity must implement HomeFragment.OnHomeFragmentInteractionListener. onAttach gives it the
 * first colour pair, onResume sets its title and toggle state, and scrolling the list drives its
 * toolbar colour and fade. Header colours come from PlacesAdapter's two palettes, indexed by
 * header position and wrapped around their length.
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

public class FragmentGardensToVisit extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {
    public static final String TAG = "GARDENS_TO_VISIT_FRAGMENT";
    private View root;
    private LayoutInflater inflater;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private StickyListHeadersListView listView;
    private ArrayList<Place> places;
    private PlacesAdapter adapter;

    /**
     * Order here is list order. Index i is paired with the i-th entry of gardens_titles and
     * gardens_des, and this array's length alone decides how many places are built.
     */
    private String[] placesImagesNames = {
            "valley_of_animals.jpg",
            "topiary_park.jpg",
            "terrace_garden.jpg",
            "shanti_kunj.jpg",
            "rose_garden.jpg",
            "japanese_garden.jpg",
            "hibiscus_garden.jpg",
            "garden_of_fragerance.jpg",
            "garden_of_silence.jpg",
            "garden_of_palm.jpg",
            "children_traffic_park.jpg"
    };
    /**
     * The two positions start below any real header position, so the first header change always
     * counts as a forward move; e.g. header 0 arriving gives last -1 and current 0, and 0 > -1.
     */
    private int lastHeaderPos = -2, currentHeaderPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            // The cast happens before these calls, so a host without the interface fails there and
            // reaches the rethrow. The toolbar is given the colour pair for position 0 before the
            // list appears.
            mListener.setToColor(getColorForPosition(0),
                    getStatusColorForPosition(0));
            mListener.fadeToColor();
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public FragmentGardensToVisit() {
    }

    public static FragmentGardensToVisit newInstance() {
        FragmentGardensToVisit fragment = new FragmentGardensToVisit();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is created once per fragment instance and refilled by createData on each view
        // creation, so the adapter always sees this same object.
        places = new ArrayList<>();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.gardens_of_interest));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain a StickyListHeadersListView with id list, which wireUpWidgets
        // looks up.
        root = inflater.inflate(R.layout.fragment_chd_admin_numbers, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        // The data must be built before the adapter is created, because the adapter receives the
        // list directly.
        createData();
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        listView.setAreHeadersSticky(true);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        adapter = new PlacesAdapter(getActivity(), places, R.layout.item_places_visit);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void createData() {
        String[] placesTitles = getResources().getStringArray(
                R.array.gardens_titles);
        String[] placesDes = getResources().getStringArray(R.array.gardens_des);
        // onCreateView runs again when the fragment returns from the back stack; without clearing,
        // the same list would then hold 22 places instead of 11.
        places.clear();
        // Both resource arrays need at least as many entries as placesImagesNames, or this loop
        // throws ArrayIndexOutOfBoundsException; extra entries are ignored.
        for (int i = 0; i < placesImagesNames.length; i++) {
            Place place = new Place();
            place.placeDes = placesDes[i];
            place.name = placesTitles[i];
            place.placeImageLink = "assets://tourism_pics/gardens/" + placesImagesNames[i];
            places.add(place);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(
            StickyListHeadersListView stickyListHeadersListView, View view,
            int offset) {
        // Passes the header's offset as a fraction of its height, e.g. offset 60 on a 120 px
        // header gives 0.5. A measured height of zero gives a non-finite float rather than an
        // exception.
        mListener.setActionBarFade((float) offset / view.getMeasuredHeight());
    }

    @Override
    public void onStickyHeaderChanged(
            StickyListHeadersListView stickyListHeadersListView, View view,
            int position, long id) {
        // The previous position is shifted out before the new one is stored, so the comparison
        // below sees the direction of the move.
        lastHeaderPos = currentHeaderPosition;
        currentHeaderPosition = position;
        // Moving down from header 1 to 2 sets colour 2 at once, targets colour 3 and starts from
        // colour 2. Moving back from 2 to 1 skips the immediate set and only targets colour 2,
        // starting from colour 1.
        if (currentHeaderPosition > lastHeaderPos) {
            mListener.setColor(getColorForPosition(currentHeaderPosition),
                    getStatusColorForPosition(currentHeaderPosition));
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1),
                    getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition),
                    getStatusColorForPosition(currentHeaderPosition));
        } else {
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1),
                    getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition),
                    getStatusColorForPosition(currentHeaderPosition));
        }
    }

    private int getColorForPosition(int pos) {
        // The modulo wraps positions past the palette's end; with five colours, position 7 uses
        // index 2.
        return PlacesAdapter.colours[pos
                % PlacesAdapter.colours.length];
    }

    private int getStatusColorForPosition(int pos) {
        // Wrapped the same way over the darker palette, so each position pairs with the darker
        // shade at the same index when both palettes have equal length.
        return PlacesAdapter.coloursDarker[pos
                % PlacesAdapter.coloursDarker.length];
    }
}
