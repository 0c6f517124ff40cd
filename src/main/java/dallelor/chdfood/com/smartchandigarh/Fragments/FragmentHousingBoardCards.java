/*
 * Shows the housing board menu as a grid of tappable cards, each opening one section.
 * wireUpWidgets registers the fragment as the click listener for every card. onClick then matches
 * the card id and passes the request to the host activity's listener, apart from complaints, which
 * starts an email chooser directly. Each time the fragment resumes, the toolbar title is set and
 * the toolbar colour fades back to the home colours.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentHousingBoardCards extends Fragment implements View.OnClickListener {
	/**
	 * Set when the fragment attaches and cleared when it detaches; onResume and onClick use it
	 * without a null check.
	 */
	private HomeFragment.OnHomeFragmentInteractionListener mListener;

	// UI attributes
	private View root;
	private LayoutInflater inflater;

	// Contants strings.
	public static final String TAG = "HOUSING_BOARD_FRAGMENT";
	private ImageView[] imageViews;

	/**
	 * Fragment life cycle callbacks
	 */

	public static FragmentHousingBoardCards newInstance() {
		FragmentHousingBoardCards fragment = new FragmentHousingBoardCards();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentHousingBoardCards() {
		// empty constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement the home interaction listener, or the cast fails with a
			// ClassCastException.
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			// The exception is thrown again with the activity named in the message, so the failing
			// host is easy to identify.
			throw new ClassCastException(activity.toString()
					+ " must implement OnHomeFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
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
		mListener.setToolbarTitle(getString(R.string.chd_housing_board));
		// Runs on every resume, not just on attach, so coming back to this screen from a section
		// page restores the home primary and darker colours.
		mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
				getResources().getColor(R.color.homeActivityColorPrimaryDarker));
		// setToColor only picks the target; fadeToColor starts the change.
		mListener.fadeToColor();
	}

	private void resetViews() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_chd_housing_board, container,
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
		// There are thirteen cards in all. Every id registered here needs a matching case in
		// onClick, or a tap on that card does nothing.
		root.findViewById(R.id.open_about_chb).setOnClickListener(this);
		root.findViewById(R.id.open_citizen_charter).setOnClickListener(this);
		root.findViewById(R.id.open_know_your_official).setOnClickListener(this);
		root.findViewById(R.id.open_notices_tenders).setOnClickListener(this);
		root.findViewById(R.id.open_results_draws).setOnClickListener(this);
		root.findViewById(R.id.open_gpa_transfer_details).setOnClickListener(this);
		root.findViewById(R.id.open_office_orders).setOnClickListener(this);
		root.findViewById(R.id.open_projects).setOnClickListener(this);
		root.findViewById(R.id.open_download_forms).setOnClickListener(this);
		root.findViewById(R.id.open_enforcement).setOnClickListener(this);
		root.findViewById(R.id.open_complaints_grievances).setOnClickListener(this);
		root.findViewById(R.id.open_contact_us).setOnClickListener(this);
		root.findViewById(R.id.open_visiting_hours).setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.open_about_chb:
				// Twelve of the thirteen cards only ask the host activity to open their section.
				mListener.openAboutCHB();
				break;
			case R.id.open_citizen_charter:
				mListener.openCitizenCharter();
				break;
			case R.id.open_know_your_official:
				mListener.openKnowYourOfficial();
				break;
			case R.id.open_notices_tenders:
				mListener.openNoticesTenders();
				break;
			case R.id.open_results_draws:
				mListener.openResultsDraws();
				break;
			case R.id.open_gpa_transfer_details:
				mListener.openGpaTransferDetails();
				break;
			case R.id.open_office_orders:
				mListener.openOfficeOrders();
				break;
			case R.id.open_projects:
				mListener.openProjects();
				break;
			case R.id.open_download_forms:
				mListener.openDownloadForms();
				break;
			case R.id.open_enforcement:
				mListener.openEnforcement();
				break;
			case R.id.open_complaints_grievances:
				// Complaints do not go through the host: an ACTION_SENDTO intent with a mailto URI
				// lets only email apps answer it.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto","grievances@board.example", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Complaints/Grievances");
				// Wrapping the intent in a chooser makes the user pick a mail app each time.
				startActivity(Intent.createChooser(emailIntent, "Send complaints/grievances via"));
				break;
			case R.id.open_contact_us:
				mListener.openContactUs();
				break;
			case R.id.open_visiting_hours:
				mListener.openVisitingHours();
				break;
			default:
				break;
		}
	}
}
