/*
 * Shows a scrolling index of five consumer-protection topics and opens a detail view for the
 * tapped one. wireUpWidgets collects the option views in the order of conProtOptionsIds and makes
 * the fragment their click listener. onClick passes the five ids to showDetail, which sends
 * layout, title, icon, colour, the option's window position and a setup callback to the host
 * activity through mListener. mRunnable then fades the tapped option, and resetAllItemsAlpha
 * restores them all; only the last topic uses a non-empty callback, RightsOptionCallback, to build
 * its list of rights.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;
import com.nineoldandroids.view.ViewHelper;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class FragmentConProtIndex extends Fragment implements
		View.OnClickListener,
		SlideShowView.SlideChangeCallback,
		OnScrollChangedCallback, Resetable {

	public static final String TAG = "CONSUMER_POTECTION_INDEX_FRAGMENT";
	/**
	 * Parallel to conProtOptionsIds; showDetail indexes it 0 to 4 for options a to e, so the two
	 * must stay in the same order.
	 */
	private View[] conProtOptions;
	private int[] conProtOptionsIds = {
			R.id.con_prot_index_option_a,
			R.id.con_prot_index_option_b,
			R.id.con_prot_index_option_c,
			R.id.con_prot_index_option_d,
			R.id.con_prot_index_option_e
	};
	private LayoutInflater inflater;
	private View root;
	private View labelHouse;
	private View header;
	private HandbookFragmentInteractionListener mListener;
	private ObservableScrollable scrollView;
	/**
	 * No-op setup callback used for topics a to d.
	 */
	private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
		@Override
		public void onCreateView(View v, LayoutInflater inflater) {
		}
	};

    boolean doNotUpdateActionBarTrans=false;

	/**
	 * Uses an empty argument bundle, so getArguments is non-null in onCreate.
	 */
	public static FragmentConProtIndex newInstance() {
		FragmentConProtIndex fragment = new FragmentConProtIndex();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentConProtIndex() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.root = inflater.inflate(R.layout.fragment_con_prot_index,
				container, false);
		this.inflater = inflater;
		wireUpWidgets();
		return this.root;
	}

	/**
	 * Wires up the widgets of the fragment
	 */
	private void wireUpWidgets() {
		labelHouse = root.findViewById(R.id.con_prot_label_house);
		header = root.findViewById(R.id.con_prot_header);
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onScroll(-1, -999);
			}
		});
		this.scrollView = (ObservableScrollable) root
				.findViewById(R.id.con_prot_scroll_view);
		scrollView.setOnScrollChangedCallback(this);

		this.conProtOptions = new View[this.conProtOptionsIds.length];

		for (int i = 0; i < this.conProtOptionsIds.length; i++) {
			this.conProtOptions[i] = root
					.findViewById(conProtOptionsIds[i]);
			// Each id must be present in fragment_con_prot_index, or findViewById gives null and
			// this line throws.
			this.conProtOptions[i].setOnClickListener(this);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Attaching to an activity that does not implement HandbookFragmentInteractionListener
			// fails with a ClassCastException naming it.
			mListener = (HandbookFragmentInteractionListener) activity;
			// At startup resetting toolbar title and icon
			mListener.setTitle("");
			mListener.setIcon(-1);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " HandbookFragmentInteractionListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the toolbar to the same blank title and icon set in onAttach before the listener
		// is dropped.
		mListener.setIcon(-1);
		mListener.setTitle("");
		mListener = null;
	}

	@Override
	public void onClick(View v) {
		// Only the five option ids open a detail; any other view id is ignored.
		int id = v.getId();
		switch (id) {
		case R.id.con_prot_index_option_a:
		case R.id.con_prot_index_option_b:
		case R.id.con_prot_index_option_c:
		case R.id.con_prot_index_option_d:
		case R.id.con_prot_index_option_e:
			showDetail(id);
			break;
		default:
			break;
		}

	}

	/**
	 * All cases share the heading layout and down-arrow icon; background colours alternate,
	 * 0xFFF4F4F4 for a, c and e and 0xFFE6E6E6 for b and d. An unmatched id would send the zero
	 * layouts and -1 defaults.
	 */
	private void showDetail(int id) {
		int titleLayoutId = 0;
		int detailLayoutId = 0;
		int titleStringId = -1;
		int titleIconId = -1;
		float x = -1;
		float y = -1;
		int titleBgColor = -1;
		DetailFragmentImpCallbacks callback = this.callback;

		switch (id) {
			case R.id.con_prot_index_option_a:
				titleLayoutId = R.layout.part_detail_heading;
				titleStringId = R.string.con_prot_title_a;
				titleIconId = R.drawable.ic_action_image_down;
				detailLayoutId = R.layout.part_why_we_need;
				int[] loc = new int[2];
				// The option's left and top in window pixels become x and y, e.g. {0, 320} gives x
				// 0 and y 320.
				this.conProtOptions[0].getLocationInWindow(loc);
				x = loc[0];
				y = loc[1];
				titleBgColor = 0xFFF4F4F4;
				break;
			case R.id.con_prot_index_option_b:
				titleLayoutId = R.layout.part_detail_heading;
				titleStringId = R.string.con_prot_title_b;
				titleIconId = R.drawable.ic_action_image_down;
				detailLayoutId = R.layout.part_who_is_con;
				int[] loc1 = new int[2];
				this.conProtOptions[1].getLocationInWindow(loc1);
				x = loc1[0];
				y = loc1[1];
				titleBgColor = 0xFFE6E6E6;

				break;
			case R.id.con_prot_index_option_c:
				titleLayoutId = R.layout.part_detail_heading;
				titleStringId = R.string.con_prot_title_c;
				titleIconId = R.drawable.ic_action_image_down;
				detailLayoutId = R.layout.part_con_court_detail;
				int[] loc2 = new int[2];
				this.conProtOptions[2].getLocationInWindow(loc2);
				x = loc2[0];
				y = loc2[1];
				titleBgColor = 0xFFF4F4F4;
				break;
			case R.id.con_prot_index_option_d:
				titleLayoutId = R.layout.part_detail_heading;
				titleStringId = R.string.con_prot_title_d;
				titleIconId = R.drawable.ic_action_image_down;
				detailLayoutId = R.layout.part_prot_council;
				int[] loc3 = new int[2];
				this.conProtOptions[3].getLocationInWindow(loc3);
				x = loc3[0];
				y = loc3[1];
				titleBgColor = 0xFFE6E6E6;
				break;
			case R.id.con_prot_index_option_e:
				titleLayoutId = R.layout.part_detail_heading;
				titleStringId = R.string.con_prot_title_e;
				titleIconId = R.drawable.ic_action_image_down;
				detailLayoutId = R.layout.part_empty_house;
				// Option e pairs part_empty_house with RightsOptionCallback, which fills its house
				// container in onCreateView.
				callback=new RightsOptionCallback();
				int[] loc4 = new int[2];
				this.conProtOptions[4].getLocationInWindow(loc4);
				x = loc4[0];
				y = loc4[1];
				titleBgColor = 0xFFF4F4F4;
				break;
		}

		this.mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId,
				titleIconId, titleBgColor, x, y, callback);

		// After 70 ms the tapped option is set to alpha 0; resetAllItemsAlpha brings it back.
		this.mListener.getHandler().postDelayed(new mRunnable(id), 70);

	}

	@Override
	public void onSlideChange(int index) {

	}

	@Override
	public void onScroll(int l, int scrollPosition) {

	}

	@Override
	public void resetAllItemsAlpha() {
		// Restores alpha 1 on every option, undoing mRunnable's fade.
		for (int i = 0; i < this.conProtOptions.length; i++) {
			ViewHelper.setAlpha(this.conProtOptions[i], 1);
		}
	}

	// Hides the tapped option once the detail view is shown
	private class mRunnable implements Runnable {

		int id;

		public mRunnable(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// Finds the view by id in root, so it does not depend on the order of conProtOptions.
			ViewHelper.setAlpha(FragmentConProtIndex.this.root.findViewById(id), 0);
		}

	}


	/**
	 * Adds one item per entry of R.array.rights to the house container, using colors[i] and
	 * rights_detail[i]; rights may have at most eight entries and rights_detail at least as many,
	 * or the loop throws.
	 */
	private class RightsOptionCallback implements DetailFragmentImpCallbacks {
		@Override
		public void onCreateView(View root, LayoutInflater inflater) {
			// rights layout
			int[] colors = new int[]{0xFF4CB5AB, 0xFF5F4796, 0xFFAA4D46, 0xFF352C2B, 0xFFEFB22B, 0xFF2599C1
					,0xFF2D7C31, 0xFF4CB5AB};
			String titles[] = getResources().getStringArray(R.array.rights);
			String des[] = getResources().getStringArray(R.array.rights_detail);

			// listing details
			LinearLayout listRoot = (LinearLayout) root.findViewById(R.id.house);
			for (int i = 0; i < titles.length; i++) {
				View item = inflater.inflate(R.layout.part_right_of_consumer_item, null);
				// Ids run consecutively from 1232, so the first right gets 1232 and the fifth
				// 1236.
				item.setId(1232 + i);
				TextView title = (TextView) item.findViewById(R.id.title);
				TextView detail = (TextView) item.findViewById(R.id.detail);
				title.setText(titles[i]);
				title.setBackgroundColor(colors[i]);
				detail.setText(des[i]);
				listRoot.addView(item);
			}
		}
	}

}
