/*
 * Shows city news in a list with sticky section headers and ties the toolbar colour to the header
 * in view. Each resume makes the loading and error overlays transparent, cancels any earlier
 * NewsHelper and starts a new fetch using the NewsVersion value from the current ParseConfig,
 * which defaults to 1. The shared newsTaskCallback either refills the list the NewsAdapter was
 * built with and notifies the adapter, or turns a BaseParseError into a message in the error
 * overlay. Header changes pick colours from NewsAdapter's palettes by header position, header
 * offset drives the action-bar fade, and onPause cancels any fetch in progress.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.parse.ParseConfig;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.news.News;
import dallelor.chdfood.com.smartchandigarh.news.NewsAdapter;
import dallelor.chdfood.com.smartchandigarh.news.NewsHelper;

public class FragmentNewsDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener {

	public static final String TAG = "NEWS_DETAIL_FRAGMENT";

	private HomeFragment.OnHomeFragmentInteractionListener mListener;
	private View root;
	private LayoutInflater inflater;

	/**
	 * Created in onCreate, before onCreateView passes it to NewsAdapter. The callback changes this
	 * same instance, so it must not be reassigned once the adapter is built.
	 */
	private ArrayList<News> news;
	private NewsAdapter adapter;
	private NewsHelper newsHelper;

	private StickyListHeadersListView listView;
	private View loadingNews;
	private View errorNews;
	private TextView errorNewsText;

	/**
	 * Every fetch reports to this one callback, which is why fetchNews cancels the previous helper
	 * before starting a new one.
	 */
	private ParseTaskCallback newsTaskCallback = new ParseTaskCallback(null) {
		@Override
		public void onSuccess(Object result) {
			// Results that arrive after the fragment is detached are ignored.
			if (getActivity() != null) {
				showLoadingNews(false);
				if (news == null) {
					news = new ArrayList<News>();
				}
				// The list is refilled in place rather than replaced, so the instance given to
				// NewsAdapter is the one that changes before notifyDataSetChanged.
				news.clear();
				// Unchecked cast: a successful result must be a List of News.
				news.addAll((List<News>) result);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Object error) {
			showLoadingNews(false);
			// Any error value without its own case keeps this generic message. The four
			// server-side cases all share one message, and only a missing connection gets its own.
			String errorString = getString(R.string.error);

			switch ((BaseParseError) error) {
			case no_internet_connection:
				errorString = getString(R.string.no_conn);
				break;
			case root_object_not_found:
				errorString = getString(R.string.server_error_report_developers);
				break;
			case column_not_found:
				errorString = getString(R.string.server_error_report_developers);
				break;
			case class_not_found:
				errorString = getString(R.string.server_error_report_developers);
				break;
			case server_error:
				errorString = getString(R.string.server_error_report_developers);
				break;
			}
			showNewsError(true, errorString);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
			// The colour for palette position 0 is set at attach time, before any header has been
			// reported.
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

	public static FragmentNewsDetail newInstance() {
		FragmentNewsDetail fragment = new FragmentNewsDetail();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the list exists by the time onCreateView builds the
		// adapter.
		news = new ArrayList<News>();
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resetViews();
		fetchNews();
		mListener.setToggleStateToDrawer(false);
		mListener.setToolbarTitle(getString(R.string.city_news));
	}

	private void resetViews() {

		// Alpha is set directly here, with no animation, so both overlays start hidden. fetchNews
		// then fades the loading overlay in.
		ViewHelper.setAlpha(loadingNews, 0);
		ViewHelper.setAlpha(errorNews, 0);

	}

	private void fetchNews() {
		// Cancelling first stops an earlier fetch from also delivering results to the shared
		// callback.
		if (newsHelper != null) {
			newsHelper.cancel();
		}
		showLoadingNews(true);
		// Hides the error overlay and clears its text, so a message from an earlier failure does
		// not stay visible.
		showNewsError(false, "");

		// getInt returns 1 when NewsVersion is missing from the current config.
		int newsVersion = ParseConfig.getCurrentConfig().getInt("NewsVersion", 1);
		newsHelper = new NewsHelper(getActivity(), newsTaskCallback, newsVersion);
		newsHelper.fetchNews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_news_detail, container, false);
		this.inflater = inflater;

		wireUpWidgets();

		return root;
	}

	private void wireUpWidgets() {

		listView = (StickyListHeadersListView) root.findViewById(R.id.list);

		// Sticky headers make the offset and header-change callbacks below fire as the user
		// scrolls.
		listView.setAreHeadersSticky(true);
		listView.setOnStickyHeaderOffsetChangedListener(this);
		listView.setOnStickyHeaderChangedListener(this);
		adapter = new NewsAdapter(getActivity(), news);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		loadingNews = root.findViewById(R.id.news_loading);

		errorNews = root.findViewById(R.id.news_error_layout);
		errorNewsText = (TextView) root.findViewById(R.id.news_error_text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		if (newsHelper != null) {
			newsHelper.cancel();
		}
	}

	private void showLoadingNews(boolean show) {
		ViewPropertyAnimator.animate(loadingNews).alpha(show ? 1 : 0).setDuration(300).start();
	}

	private void showNewsError(boolean show, String error) {

		// A null message leaves the text from the previous error in place.
		if (error != null) {
			errorNewsText.setText(error);
		}

		ViewPropertyAnimator.animate(errorNews).alpha(show ? 1 : 0).setDuration(300).start();
	}

	/**
	 * Starting at -2 and -1 makes the first reported header count as forward movement. For
	 * example, when header 0 arrives, last becomes -1, current becomes 0, and 0 > -1 takes the
	 * first branch.
	 */
	private int lastHeaderPos = -2;
	private int currentHeaderPosition = -1;

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView stickyListHeadersListView, View view, int offset) {
		// The fade is the header's offset as a fraction of its measured height; for example,
		// offset 30 on a 120-pixel header gives 0.25.
		mListener.setActionBarFade((float) offset / (float) view.getMeasuredHeight());

	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView stickyListHeadersListView, View view, int headerPosition,
			long headerId) {

		lastHeaderPos = currentHeaderPosition;
		currentHeaderPosition = headerPosition;

		// Moving forward also applies the current header's colour at once. Both branches then set
		// the fade from the current colour to the next one; for example, going back from header 2
		// to 1 sets from = colour(1) and to = colour(2).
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
		// The modulo wraps positions past the end of the palette back to its start, so a position
		// equal to the palette length uses the first colour.
		return NewsAdapter.colours[pos % NewsAdapter.colours.length];
	}

	private int getStatusColorForPosition(int pos) {
		// Uses the same wrapping as the main palette, so each position's darker status colour
		// pairs with its main colour as long as the two palettes have the same length.
		return NewsAdapter.coloursDarker[pos % NewsAdapter.coloursDarker.length];
	}
	
}
