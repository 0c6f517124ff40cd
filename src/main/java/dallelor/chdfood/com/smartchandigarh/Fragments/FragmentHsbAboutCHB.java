/*
 * Shows the housing board's "about" page: a summary text and four headers, each heading a table
 * that can be expanded. Each table is stored as Base64 text in a string resource. wireUpWidgets
 * decodes that text to HTML and loads it into one of four WebViews. onClick maps each header to
 * its WebView, and showWebView works like an accordion: when it opens one table it first calls
 * reset to collapse all of them, and opening a table hides the summary. Fields filled in
 * wireUpWidgets are read later by showWebView and reset, so the view must be created before any
 * click arrives.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentHsbAboutCHB extends Fragment implements View.OnClickListener {
	/**
	 * Host listener; it is set in onAttach, cleared in onDetach, and used without a check in
	 * onResume.
	 */
	private HomeFragment.OnHomeFragmentInteractionListener mListener;

	// UI attributes
	private View root;
	private LayoutInflater inflater;

	// Contants strings.
	public static final String TAG = "ABOUT_CHB";
	private ImageView[] imageViews;
	/**
	 * Filled in by wireUpWidgets. Each WebView pairs by number with the header of the same number,
	 * and with its header id in onClick.
	 */
	WebView webView1, webView2, webView3, webView4;
	/**
	 * The four headers, plus tvSummary, which is shown whenever no table is open.
	 */
	TextView tvHeader1, tvHeader2, tvHeader3, tvHeader4, tvSummary;

	/**
	 * Fragment life cycle callbacks
	 */

	public static FragmentHsbAboutCHB newInstance() {
		FragmentHsbAboutCHB fragment = new FragmentHsbAboutCHB();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FragmentHsbAboutCHB() {
		// empty constructor
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails here with a ClassCastException
			// naming the activity.
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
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
		mListener.setToolbarTitle(getString(R.string.about_chb));
		// 0xFF4EBEE6 is an opaque ARGB colour. The status bar colour is made from it by
		// GeneralUtils.darkenColor with factor 0.8, and both are applied by the following
		// fadeToColor.
		mListener.setToColor(0xFF4EBEE6, GeneralUtils.darkenColor(0xFF4EBEE6, 0.8f));
		mListener.fadeToColor();
	}

	private void resetViews() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_about_chb, container,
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
		// The headers themselves are the toggles for their tables.
		root.findViewById(R.id.tv_houses_constructed).setOnClickListener(this);
		root.findViewById(R.id.tv_commercial_units).setOnClickListener(this);
		root.findViewById(R.id.tv_deposit_works).setOnClickListener(this);
		root.findViewById(R.id.tv_cooperative_societies).setOnClickListener(this);

		tvHeader1 = (TextView) root.findViewById(R.id.tv_houses_constructed);
		tvHeader2 = (TextView) root.findViewById(R.id.tv_commercial_units);
		tvHeader3 = (TextView) root.findViewById(R.id.tv_deposit_works);
		tvHeader4 = (TextView) root.findViewById(R.id.tv_cooperative_societies);

		webView1 = (WebView) root.findViewById(R.id.webView1);
		webView2 = (WebView) root.findViewById(R.id.webView2);
		webView3 = (WebView) root.findViewById(R.id.webView3);
		webView4 = (WebView) root.findViewById(R.id.webView4);

		tvSummary = (TextView) root.findViewById(R.id.tv_summary);
		// The scrolling movement method lets the summary TextView scroll its own text inside its
		// fixed bounds.
		tvSummary.setMovementMethod(new ScrollingMovementMethod());


		// Each table has its own try block, so a failure to decode or load one table leaves that
		// WebView blank while the other three still load.
		try {
			// The resource holds Base64 text, which is decoded to bytes and read as UTF-8 to get
			// the HTML.
			byte[] data = Base64.decode(getString(R.string.tbl_houses_constructed), Base64.DEFAULT);
			String text = new String(data, "UTF-8");
			// The initial scale is 100 percent, and built-in pinch zoom is on.
			webView1.setInitialScale(100);
			webView1.getSettings().setBuiltInZoomControls(true);
			// setDisplayZoomControls first appears in Honeycomb (API 11), so older devices skip
			// this call that hides the on-screen zoom buttons.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView1.getSettings().setDisplayZoomControls(false);
			}
			// A null base URL and a null history URL load the HTML as an inline document.
			webView1.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		} catch (Exception e) {

		}

		try {
			byte[] data = Base64.decode(getString(R.string.commerial_units_str), Base64.DEFAULT);
			String text = new String(data, "UTF-8");
			webView2.setInitialScale(100);
			webView2.getSettings().setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView2.getSettings().setDisplayZoomControls(false);
			}
			webView2.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		} catch (Exception e) {

		}

		try {
			byte[] data = Base64.decode(getString(R.string.deposit_works_str), Base64.DEFAULT);
			String text = new String(data, "UTF-8");
			webView3.setInitialScale(100);
			webView3.getSettings().setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView3.getSettings().setDisplayZoomControls(false);
			}
			webView3.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		} catch (Exception e) {

		}

		try {
			byte[] data = Base64.decode(getString(R.string.cooperative_str), Base64.DEFAULT);
			String text = new String(data, "UTF-8");
			webView4.setInitialScale(100);
			webView4.getSettings().setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView4.getSettings().setDisplayZoomControls(false);
			}
			webView4.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four headers are ignored.
		switch (v.getId()) {
			case R.id.tv_houses_constructed:
				showWebView(webView1, v);
				break;
			case R.id.tv_commercial_units:
				showWebView(webView2, v);
				break;
			case R.id.tv_deposit_works:
				showWebView(webView3, v);
				break;
			case R.id.tv_cooperative_societies:
				showWebView(webView4, v);
				break;

		}
	}

	/**
	 * v must be a TextView, because its right-hand arrow icon is replaced; onClick passes only the
	 * header views. An open table is closed here and the summary comes back. A closed table is
	 * opened only after reset, so at most one table shows at a time.
	 */
	public void showWebView(WebView webView, View v){
		if(webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.GONE);
			tvSummary.setVisibility(View.VISIBLE);
			((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
		} else {
			// reset collapses every table first, so opening the second table while the first is
			// open leaves only the second one showing.
			reset();
			webView.setVisibility(View.VISIBLE);
			tvSummary.setVisibility(View.GONE);
			((TextView)v).setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_down), null);
		}
	}

	/**
	 * Hides all four WebViews and sets every header's arrow back to the collapsed icon. It does
	 * not touch tvSummary, because showWebView sets that itself.
	 */
	public void reset(){
		webView1.setVisibility(View.GONE);
		webView2.setVisibility(View.GONE);
		webView3.setVisibility(View.GONE);
		webView4.setVisibility(View.GONE);
		tvHeader1.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
		tvHeader2.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
		tvHeader3.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
		tvHeader4.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.ic_action_navigation_arrow_back), null);
	}

}
