/*
 * Shows an about screen with a slideshow header of three bundled images, a description text and a
 * table of facts built from two string arrays, each section with a read-more toggle. onCreateView
 * inflates the layout, and wireUpWidgets looks up the views and reads the arrays. onResume then
 * resets both sections to collapsed, so an expanded section does not stay expanded after leaving
 * and returning. Each toggle keeps its current state in its view tag, where true means collapsed,
 * and a click rebuilds the section in the opposite state. The host activity must implement
 * HomeFragment.OnHomeFragmentInteractionListener, which receives the toolbar title and the drawer
 * toggle state.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class AboutChdFragment extends Fragment
        implements View.OnClickListener, SlideShowView.SlideChangeCallback {

    public static final String TAG = "About_CHD_FRAGMENT";

    private ObservableScrollable scrollView;

    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private View labelHouse;

    private LinearLayout factListHouse;
    private View readMoreFacts;
    private View readMoreDetail;

    private TextView detail;

    /**
     * The arrays are parallel: factValues[i] is shown beside factTitles[i], so both must be in the
     * same order, and there must be at least as many values as titles.
     */
    String[] factTitles;
    String[] factValues;

    private View root;
    private LayoutInflater inflater;

    private SlideShowView header;


    public AboutChdFragment() {
    }

    public static AboutChdFragment newInstance() {
        AboutChdFragment fragment = new AboutChdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_about_chd, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        header = (SlideShowView) root.findViewById(R.id.about_chd_header);
        header.setRoundCorner(false);

        labelHouse = root.findViewById(R.id.about_chd_label_house);

        // Activity.runOnUiThread runs the task at once when called on the UI thread, as
        // onCreateView is. The slideshow gets this fragment as its SlideChangeCallback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                header.loadAndDisplayImages(AboutChdFragment.this,
                        "assets://dp_about_chd_c.jpg",
                        "assets://dp_about_chd_b.jpg",
                        "assets://dp_about_chd_d.jpg");
            }
        });

        scrollView = (ObservableScrollable) root.findViewById(R.id.about_chd_scroll_view);

        factListHouse = (LinearLayout) root.findViewById(R.id.about_chd_imp_facts_house);

        factTitles = getResources().getStringArray(R.array.about_chd_facts_titles);
        factValues = getResources().getStringArray(R.array.about_chd_facts_values);

        readMoreDetail = root.findViewById(R.id.about_chd_read_more_detail);
        readMoreDetail.setOnClickListener(this);

        readMoreFacts = root.findViewById(R.id.about_chd_read_more_facts);
        readMoreFacts.setOnClickListener(this);

        detail = (TextView) root.findViewById(R.id.about_chd_detail_text);
    }

    /**
     * Collapsed limits the description to three lines ending in an ellipsis, and expanded lifts
     * the limit. The tag written here is what onReadMoreDetailClicked reads on the next click.
     */
    void showDetail(boolean few) {

        if (few) {
            readMoreDetail.setTag(true);
            ((TextView) readMoreDetail.findViewById(R.id.about_chd_read_more_detail_text))
                    .setText(R.string.read_more);
            ((ImageButton) readMoreDetail.findViewById(R.id.about_chd_read_more_detail_icon)).
                    setImageResource(R.drawable.ic_action_image_down);
        } else {
            readMoreDetail.setTag(false);
            ((TextView) readMoreDetail.findViewById(R.id.about_chd_read_more_detail_text))
                    .setText(R.string.read_less);
            ((ImageButton) readMoreDetail.findViewById(R.id.about_chd_read_more_detail_icon)).
                    setImageResource(R.drawable.ic_action_image_up);
        }

        detail.setMaxLines(few ? 3 : Integer.MAX_VALUE);
        detail.setEllipsize(few ? TextUtils.TruncateAt.END : null);

    }

    /**
     * Rebuilds the fact rows from scratch. Collapsed shows the first five titles and expanded
     * shows all factTitles.length rows, so both arrays need at least five entries. removeAllViews
     * runs first so that repeated toggles do not stack duplicate rows.
     */
    void inflateFacts(boolean few) {

        if (few) {
            readMoreFacts.setTag(true);
            ((TextView) readMoreFacts.findViewById(R.id.about_chd_read_more_facts_text))
                    .setText(R.string.read_more);
            ((ImageButton) readMoreFacts.findViewById(R.id.about_chd_read_more_facts_icon)).
                    setImageResource(R.drawable.ic_action_image_down);
        } else {
            readMoreFacts.setTag(false);
            ((TextView) readMoreFacts.findViewById(R.id.about_chd_read_more_facts_text))
                    .setText(R.string.read_less);
            ((ImageButton) readMoreFacts.findViewById(R.id.about_chd_read_more_facts_icon)).
                    setImageResource(R.drawable.ic_action_image_up);
        }

        int count = few ? 5 : factTitles.length;

        factListHouse.removeAllViews();

        for (int i = 0; i < count; i++) {
            // The parent is passed only for layout params. attachToRoot is false, so the row is
            // attached by the addView below.
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.fact_item, factListHouse, false);
            ((TextView) item.findViewById(R.id.fact_item_title)).setText(factTitles[i]);
            ((TextView) item.findViewById(R.id.fact_item_value)).setText(factValues[i]);

            // alternate row shading
            if (i % 2 == 0)
                item.setBackgroundColor(0xFFf2f2f2);
            else
                item.setBackgroundColor(0xFFe6e6e6);

            factListHouse.addView(item);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener. Otherwise the cast fails and is rethrown with
            // the activity's description prepended to the message.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title and drawer toggle each time the screen becomes visible, then collapses
        // both sections. Collapsing also writes the view tags that the click handlers read, so the
        // toggles depend on onResume having run.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(getString(R.string.about_chd));
        inflateFacts(true);
        showDetail(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_chd_read_more_facts:
                onReadMoreFactsClicked();
                break;
            case R.id.about_chd_read_more_detail:
                onReadMoreDetailClicked();
                break;
            default:
                break;
        }
    }

    private void onReadMoreFactsClicked() {
        // A tag of true means the section is collapsed, so the click expands it. Any other tag
        // collapses it.
        if (readMoreFacts.getTag().equals(true))
            inflateFacts(false);
        else
            inflateFacts(true);
    }

    private void onReadMoreDetailClicked() {
        if (readMoreDetail.getTag().equals(true))
            showDetail(false);
        else
            showDetail(true);
    }

    @Override
    public void onSlideChange(int index) {

    }
}
