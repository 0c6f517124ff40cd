/*
 * Shows the Capitol Complex heritage sites as a list with sticky headers, and changes the host
 * activity's toolbar colours as the list scrolls. onAttach casts the activity to the home
 * interaction listener. onCreate creates the place list, and onCreateView inflates the layout and
 * calls wireUpWidgets. wireUpWidgets fills the list from string arrays and image names, then adds
 * an extra header and the adapter. While the user scrolls, the list's callbacks pass the listener
 * a fade fraction and, on each sticky header change, a from/to colour pair chosen from the
 * adapter's palette by header position.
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

public class FragmentHeritage extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,  StickyListHeadersListView.OnStickyHeaderChangedListener {

	/**
	 * Set in onAttach and cleared in onDetach; onResume and the scroll callbacks call it without a
	 * null check, so they must run only while the fragment is attached.
	 */
	private HomeFragment.OnHomeFragmentInteractionListener mListener;
	private ArrayList<Place> places;
	private PlacesAdapter adapter;
	private View root;
	private LayoutInflater inflater;
	private StickyListHeadersListView listView;
	/**
	 * One image per place, and the length of this array decides how many places createData builds,
	 * so the title and description arrays must each hold at least six entries.
	 */
	private String[] placesImagesNames = {"capitol_complex.jpg", "high_court.jpg", "secratriate.jpg", "assembly_interior.jpg", "people.jpg", "open_hand_monument.jpg"};
	/**
	 * Starts one below currentHeaderPosition, so the first header change, to position 0, compares
	 * 0 > -1 and takes the forward branch.
	 */
	private int lastHeaderPos = -2;
	private int currentHeaderPosition = -1;
	public static final String TAG = "Heritage_FRAGMENT";


	/**
	 * Fragment life cycle callbacks
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
			// Sets the palette colour for position 0 as the fade target before fading, so the
			// toolbar begins in the first header's colour.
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

	public static FragmentHeritage newInstance() {
		FragmentHeritage fragment = new FragmentHeritage();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentHeritage() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before the view exists, because createData clears and refills this same list
		// each time onCreateView runs.
		places = new ArrayList<Place>();
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mListener.setToggleStateToDrawer(false);
		mListener.setToolbarTitle("World Heritage - Capitol Complex");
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
		// The extra header is added before setAdapter (older platforms refuse it after), and it
		// sits above the place rows.
		View header = inflater.inflate(R.layout.item_heritage_header_extra, null);
		header.findViewById(R.id.book_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a suggestion email with a fixed subject and an empty body through the
				// shared mail helper.
				GeneralUtils.senMail(getActivity(), "suggestions@mail.example", "World Heritage Capitol Complex Suggestion", "");
			}
		});
		listView.addHeaderView(header);
		adapter = new PlacesAdapter(getActivity(), places, R.layout.item_places_visit);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void createData() {
		String[] placesTitles = getResources().getStringArray(R.array.heritage_titles);
		String[] placesDes = getResources().getStringArray(R.array.heritage_des);
		// Clearing first stops rows from doubling when the view is rebuilt for the same fragment
		// instance.
		places.clear();

		for( int i = 0; i < placesImagesNames.length; i++ ){
			Place place = new Place();
			place.placeDes = placesDes[i];
			place.name = placesTitles[i];
			// Title, description and image are matched by the same index i.
			place.placeImageLink = "assets://tourism_pics/" + placesImagesNames[i];
			places.add(place);
		}
	}

	/**
	 *  Interface implementation
	 */

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView stickyListHeadersListView, View view, int offset) {
		// Passes the offset as a fraction of the header's height; for example, an offset of 30 on
		// a 120-pixel header gives 0.25.
		mListener.setActionBarFade((float) offset / view.getMeasuredHeight());
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView stickyListHeadersListView, View view, int headerPosition, long l) {
		lastHeaderPos = currentHeaderPosition;
		currentHeaderPosition = headerPosition;
		// Moving forward also sets the current colour at once. Trace for the first change:
		// lastHeaderPos becomes -1 and currentHeaderPosition becomes 0, so the colour is
		// palette[0], the target is palette[1] and the source is palette[0]. Moving back from 2 to
		// 1 takes the else branch, which only sets the target to palette[2] and the source to
		// palette[1].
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
	 * The modulo wraps positions past the end of the palette; with five colours, position 7 maps
	 * to index 2.
	 */
	private int getColorForPosition(int i){
		return PlacesAdapter.colours[ i % PlacesAdapter.colours.length];
	}

	private int getStatusColorForPosition(int i){
		return PlacesAdapter.coloursDarker[ i % PlacesAdapter.coloursDarker.length];
	}
}
