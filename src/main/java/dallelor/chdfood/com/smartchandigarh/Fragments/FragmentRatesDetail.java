/*
 * Shows dated food rates in a list with sticky section headers and tints the host's toolbar to
 * match whichever section is on screen. onCreate creates the backing list, and onCreateView builds
 * the list and its adapter around it. onResume hides both overlays, starts a fetch through the
 * helper and sets the toolbar title; onPause cancels the fetch. The helper's callback either
 * refills the list and refreshes the adapter, or fades in an error message chosen by error kind.
 * Header-change and header-offset events turn section indexes into colour pairs and a fade
 * fraction for the host listener that onAttach takes from the activity.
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
import dallelor.chdfood.com.smartchandigarh.productRates.FoodItem;
import dallelor.chdfood.com.smartchandigarh.productRates.ProductItemHelper;
import dallelor.chdfood.com.smartchandigarh.productRates.RatesAdapter;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentRatesDetail#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentRatesDetail extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {
    public static final String TAG = "RATES_DETAIL_FRAGMENT";

    private View root;

    private LayoutInflater inflater;

    /**
     * Host activity as listener, set in onAttach and nulled in onDetach; onResume and the
     * sticky-header callbacks call it without a null check, so they rely on the fragment being
     * attached.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private View loadingRates, errorRates;

    private TextView errorRatesText;

    /**
     * Backing list shared by the adapter and the fetch callback; the callback refills it with
     * clear and addAll and then notifies the adapter built in wireUpWidgets.
     */
    private ArrayList<FoodItem> rates;

    private RatesAdapter adapter;

    /**
     * Fetch in progress, kept so that fetchRates and onPause can cancel it.
     */
    private ProductItemHelper ratesHelper;

    private StickyListHeadersListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            mListener.setToColor(getColorForPosition(0), getStatusColorForPosition(0));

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

    public static FragmentRatesDetail newInstance() {
        FragmentRatesDetail fragment = new FragmentRatesDetail();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentRatesDetail() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before onCreateView runs, because wireUpWidgets hands this list to the adapter.
        rates = new ArrayList<>();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: resetViews hides both overlays at once, and then fetchRates fades the
        // loading view back in; both need the views found in onCreateView.
        resetViews();
        fetchRates();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.mandi_rates) + " (" + GeneralUtils.getCurrentDateFormatted() + ")");
    }

    /**
     * Sets alpha without animation, so each resume starts from hidden overlays whatever state the
     * last visit left.
     */
    private void resetViews() {
        ViewHelper.setAlpha(loadingRates, 0);
        ViewHelper.setAlpha(errorRates, 0);
    }


    private void fetchRates() {

        // Cancels any earlier fetch before a new helper replaces the field.
        if (ratesHelper != null) {
            ratesHelper.cancel();
        }
        showLoadingRates(true);
        // Hides the error overlay; the empty, non-null string also clears the old message.
        showRatesError(false, "");

        // Reads the "FoodVersion" key from the Parse config held on the device and falls back to 1
        // when the key is absent; the helper receives it with this fragment's callback.
        int ratesVersion = ParseConfig.getCurrentConfig().getInt("FoodVersion", 1);
        ratesHelper = new ProductItemHelper(getActivity(), ratesTaskCallback, ratesVersion);
        ratesHelper.fetchProductRates();

    }

    private ParseTaskCallback ratesTaskCallback = new ParseTaskCallback(null) {

        @Override
        public void onSuccess(Object result) {
            // A null activity means the fragment was detached while the fetch ran, so the result
            // is dropped.
            if (getActivity() != null) {
                showLoadingRates(false);
                if (rates == null) {
                    rates = new ArrayList<>();
                }
                rates.clear();
                // Unchecked cast: the helper must deliver a List of FoodItem.
                rates.addAll((List<FoodItem>) result);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Object error) {
            if (getActivity() == null) {
                return;
            }
            showLoadingRates(false);

            String errorString = getString(R.string.error);
            // Kinds not listed keep the generic R.string.error text; the four server-side kinds
            // all map to the same report-to-developers message.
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

            showRatesError(true, errorString);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rates_detail, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }


    /**
     * Needs root and inflater, which onCreateView sets just before calling it.
     */
    private void wireUpWidgets() {
        listView = (StickyListHeadersListView) root.findViewById(R.id.list);
        listView.setAreHeadersSticky(true);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        adapter = new RatesAdapter(getActivity(), rates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.addFooterView(inflater.inflate(R.layout.item_rates_detail_footer, null));

        loadingRates = root.findViewById(R.id.rates_loading);
        errorRates = root.findViewById(R.id.rates_error_layout);
        errorRatesText = (TextView) root.findViewById(R.id.rates_error_text);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (ratesHelper != null) {
            ratesHelper.cancel();
        }
    }

    /**
     * Animates only alpha over 300 ms, so a hidden overlay still keeps its place in the layout.
     */
    private void showLoadingRates(boolean show) {
        ViewPropertyAnimator.animate(loadingRates).alpha(show ? 1 : 0).setDuration(300).start();
    }

    /**
     * A null message keeps the previous text and only changes visibility.
     */
    private void showRatesError(boolean show, String error) {
        if (error != null) {
            errorRatesText.setText(error);
        }
        ViewPropertyAnimator.animate(errorRates).alpha(show ? 1 : 0).setDuration(300).start();
    }

    /**
     * Section indexes from the adapter; the start values make the first header change, to section
     * 0, count as a forward move, because 0 is greater than -1.
     */
    int lastHeaderPos = -2;
    int currentHeaderPosition = -1;

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        // Fade fraction is offset over header height; for example, an offset of 30 on a 120 px
        // header gives 0.25.
        mListener.setActionBarFade((float) offset / (float) header.getMeasuredHeight());
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        lastHeaderPos = currentHeaderPosition;
        // helpPosition maps the item that owns the new header to its section index.
        currentHeaderPosition = adapter.helpPosition.get(itemPosition);

        // Moving to a higher section also sets the current colour outright. Both branches aim the
        // fade from this section's colour toward the next one, so going from section 2 to 3 fades
        // from colour 3 toward colour 4.
        if (currentHeaderPosition > lastHeaderPos) {
            mListener.setColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
        } else {
            mListener.setToColor(getColorForPosition(currentHeaderPosition + 1), getStatusColorForPosition(currentHeaderPosition + 1));
            mListener.setFromColor(getColorForPosition(currentHeaderPosition), getStatusColorForPosition(currentHeaderPosition));
        }
    }

    /**
     * Indexes wrap with modulo; with five colours, position 7 picks index 2. The darker palette
     * below wraps the same way.
     */
    private int getColorForPosition(int pos) {
        return RatesAdapter.colours[pos % RatesAdapter.colours.length];
    }

    private int getStatusColorForPosition(int pos) {
        return RatesAdapter.coloursDarker[pos % RatesAdapter.coloursDarker.length];
    }

}
