/*
 * Lists the hotels with their descriptions and images under sticky headers, and adds a header row
 * that opens the online booking page. onAttach connects the host activity as the home interaction
 * listener. onCreate creates the place list, and onCreateView inflates the layout and runs
 * wireUpWidgets, which builds the places from resource arrays and attaches the adapter and the
 * header. Scrolling changes the toolbar colour through the listener: a fade fraction taken from
 * the sticky header's offset, and a from/to colour pair chosen from the palette each time the
 * sticky header changes.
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
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentHotels extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,  StickyListHeadersListView.OnStickyHeaderChangedListener {

	/**
	 * Host callback interface; it is null after onDetach, and every use below expects an attached
	 * activity.
	 */
	private HomeFragment.OnHomeFragmentInteractionListener mListener;
	private ArrayList<Place> places;
	private PlacesAdapter adapter;
	private View root;
	private LayoutInflater inflater;
	private StickyListHeadersListView listView;
	/**
	 * Three images, so createData reads the first three entries of the hotel_titles and hotel_des
	 * arrays; shorter arrays would throw ArrayIndexOutOfBoundsException.
	 */
	private String[] placesImagesNames = {"mount_view.jpg", "shivalik_view.jpg", "park_view.jpg"};
	/**
	 * These values make the first header change (to 0) count as forward, because 0 > -1.
	 */
	private int lastHeaderPos = -2;
	private int currentHeaderPosition = -1;
	public static final String TAG = "CITCO_HOTELS_FRAGMENT";


	/**
	 * Fragment life cycle callbacks
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
			// Fades the toolbar to the palette colour of position 0 as soon as the fragment
			// attaches.
			mListener.setToColor(getColorForPosition(0), getStatusColorForPosition(0));
			mListener.fadeToColor();
		} catch (
				ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHomeFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public static FragmentHotels newInstance() {
		FragmentHotels fragment = new FragmentHotels();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentHotels() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must exist before onCreateView, because createData writes into this list.
		places = new ArrayList<Place>();
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public void onResume() {

		super.onResume();
		mListener.setToggleStateToDrawer(false);
		// The toolbar title comes from a string resource; the heritage screen uses a literal
		// instead.
		mListener.setToolbarTitle(getString(R.string.citco_hotels));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_chd_admin_numbers, container,
				false);
		this.inflater = inflater;
		wireUpWidgets();
		return root;
	}

	/**
	 * utility methods.
	 */

	private void wireUpWidgets()
	{
		createData();
		listView = (StickyListHeadersListView) root.findViewById(R.id.list);
		listView.setAreHeadersSticky(true);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		listView.setOnStickyHeaderChangedListener(this);
		// The adapter shares the places list, so it shows whatever createData has just put in it.
		adapter = new PlacesAdapter(getActivity(), places, R.layout.item_hotels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		View header = inflater.inflate(R.layout.item_hotel_header_extra, null);
		header.findViewById(R.id.book_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the booking site through the shared link helper.
				GeneralUtils.openLink("http://www.citcobooking.com/", getActivity());
			}
		});
		listView.addHeaderView(header);
	}

	private void createData() {
		String[] placesTitles = getResources().getStringArray(R.array.hotel_titles);
		String[] placesDes = getResources().getStringArray(R.array.hotel_des);
		// Clearing first keeps a rebuilt view from adding the three hotels a second time.
		places.clear();

		for( int i = 0; i < placesImagesNames.length; i++ ){
			Place place = new Place();
			place.placeDes = placesDes[i];
			place.name = placesTitles[i];
			place.placeImageLink = "assets://tourism_pics/" + placesImagesNames[i];
			places.add(place);
		}
	}

	/**
	 *  Interface implementation
	 */

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView stickyListHeadersListView, View view, int offset) {
		// Fade value is offset divided by the header's measured height; an offset of 45 on a
		// 90-pixel header gives 0.5.
		mListener.setActionBarFade((float) offset / view.getMeasuredHeight());
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView stickyListHeadersListView, View view, int headerPosition, long l) {
		lastHeaderPos = currentHeaderPosition;
		currentHeaderPosition = headerPosition;
		// A higher position than before means forward scrolling, which also applies the new
		// header's colour straight away. Either way, the fade then runs from the current
		// position's colour to the next one; at position 1 that is palette[1] to palette[2].
		if(currentHeaderPosition > lastHeaderPos){
			mListener.setColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
			mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
			mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
		}else{
			mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
			mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	}

	/**
	 * Wraps the position into the palette length, and the darker palette is wrapped the same way,
	 * so the two colours for a position stay paired.
	 */
	private int getColorForPosition(int i){
		return PlacesAdapter.colours[ i % PlacesAdapter.colours.length];
	}

	private int getStatusColorForPosition(int i){
		return PlacesAdapter.coloursDarker[ i % PlacesAdapter.coloursDarker.length];
	}
}
