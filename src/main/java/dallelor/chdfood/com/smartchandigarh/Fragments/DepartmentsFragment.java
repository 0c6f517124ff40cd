/*
 * Shows a departments screen with two expandable description texts, food and weight, under a
 * header, and drives a fading action bar and a rising title from the scroll position. The host
 * activity must implement HandbookFragmentInteractionListener. onAttach sets its title and icon,
 * onScroll sends it a fade ratio and a title position, and onDetach resets them. onResume
 * collapses both texts to five lines, and each read-more control keeps its state in its view tag,
 * true meaning collapsed, which a click flips. wireUpWidgets finds the header before the initial
 * onScroll call because onScroll reads the header's height.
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
import android.widget.TextView;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class DepartmentsFragment extends Fragment
        implements View.OnClickListener, SlideShowView.SlideChangeCallback,
        OnScrollChangedCallback {

    public static final String TAG = "DEPARTMENTS_FRAGMENT";

    private ObservableScrollable scrollView;
    private View labelHouse;
    private View header;

    private TextView foodText, weightText;
    private View readMoreFood, readMoreWeight;

    private HandbookFragmentInteractionListener mListener;

    private View root;
    private LayoutInflater inflater;

    /**
     * True only while handling the initial sentinel call, so that onScroll skips the fade update
     * and only resets the title.
     */
    boolean doNotUpdateActionBarTrans = false;


    public DepartmentsFragment() {
    }

    public static DepartmentsFragment newInstance() {
        DepartmentsFragment fragment = new DepartmentsFragment();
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
        root = inflater.inflate(R.layout.fragment_dep_con, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        labelHouse = root.findViewById(R.id.dep_con_label_house);
        header = root.findViewById(R.id.dep_con_header);

        // -999 marks the initial layout pass: reset title without touching action bar fade
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Activity.runOnUiThread runs this at once when already on the UI thread, as in
                // onCreateView, so it runs before the scroll view below is looked up.
                onScroll(-1, -999);
            }
        });

        scrollView = (ObservableScrollable) root.findViewById(R.id.dep_con_scroll_view);
        // From here on, each scroll change of the view calls onScroll with the new position.
        scrollView.setOnScrollChangedCallback(this);

        readMoreFood = root.findViewById(R.id.food_dep_read_more);
        readMoreFood.setOnClickListener(this);

        readMoreWeight = root.findViewById(R.id.weight_dep_read_more);
        readMoreWeight.setOnClickListener(this);

        foodText = (TextView) root.findViewById(R.id.food_dep_detail_text);
        weightText = (TextView) root.findViewById(R.id.weight_dep_detail_text);
    }

    /**
     * Collapsed shows five lines ending in an ellipsis, and expanded removes the limit.
     * showWeightDetail applies the same rule to the weight text.
     */
    void showFoodDetail(boolean few) {

        if (few) {
            readMoreFood.setTag(true);
            ((TextView) readMoreFood.findViewById(R.id.food_dep_read_more_text))
                    .setText(R.string.read_more);
            ((ImageButton) readMoreFood.findViewById(R.id.food_dep_read_more_icon)).
                    setImageResource(R.drawable.ic_action_image_down);
        } else {
            readMoreFood.setTag(false);
            ((TextView) readMoreFood.findViewById(R.id.food_dep_read_more_text))
                    .setText(R.string.read_less);
            ((ImageButton) readMoreFood.findViewById(R.id.food_dep_read_more_icon)).
                    setImageResource(R.drawable.ic_action_image_up);
        }

        foodText.setMaxLines(few ? 5 : Integer.MAX_VALUE);
        foodText.setEllipsize(few ? TextUtils.TruncateAt.END : null);

    }

    void showWeightDetail(boolean few) {

        if (few) {
            readMoreWeight.setTag(true);
            ((TextView) readMoreWeight.findViewById(R.id.weight_dep_read_more_text))
                    .setText(R.string.read_more);
            ((ImageButton) readMoreWeight.findViewById(R.id.weight_dep_read_more_icon)).
                    setImageResource(R.drawable.ic_action_image_down);
        } else {
            readMoreWeight.setTag(false);
            ((TextView) readMoreWeight.findViewById(R.id.weight_dep_read_more_text))
                    .setText(R.string.read_less);
            ((ImageButton) readMoreWeight.findViewById(R.id.weight_dep_read_more_icon)).
                    setImageResource(R.drawable.ic_action_image_up);
        }

        weightText.setMaxLines(few ? 5 : Integer.MAX_VALUE);
        weightText.setEllipsize(few ? TextUtils.TruncateAt.END : null);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement the listener, the cast fails and is rethrown. The
            // title and icon are set only after the cast succeeds.
            mListener = (HandbookFragmentInteractionListener) activity;
            mListener.setTitle(getResources().getString(R.string.dep_concerned));
            mListener.setIcon(R.drawable.ic_dep_logo_padded);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showFoodDetail(true);
        showWeightDetail(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the icon and title set in onAttach while the reference is still held, before it
        // is cleared.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Ids other than the two read-more controls are ignored.
        switch (v.getId()) {
            case R.id.food_dep_read_more:
                onReadMoreFoodClicked();
                break;

            case R.id.weight_dep_read_more:
                onReadMoreWeightClicked();
                break;
        }
    }

    private void onReadMoreFoodClicked() {
        if (readMoreFood.getTag().equals(true))
            showFoodDetail(false);
        else
            showFoodDetail(true);
    }

    private void onReadMoreWeightClicked() {
        if (readMoreWeight.getTag().equals(true))
            showWeightDetail(false);
        else
            showWeightDetail(true);
    }


    @Override
    public void onSlideChange(int index) {

    }

    /**
     * Maps a scroll offset to two ratios from 0 to 1. The fade ratio grows over the header height
     * minus two toolbar heights. The title ratio starts once that distance is passed and grows
     * over one toolbar height. Example with a header of 600 and a toolbar of 56: the fade span is
     * 488. At scroll 244 the fade is 0.5 and the title stays at 0. At 516 the fade caps at 1 and
     * the title offset is 516 - 488 = 28, so the title ratio is 28 / 56 = 0.5.
     */
    @Override
    public void onScroll(int scrollX, int scrollPosition) {

        if (scrollPosition == -999) {
            scrollPosition = 0;
            doNotUpdateActionBarTrans = true;
        } else
            doNotUpdateActionBarTrans = false;

        int factor = header.getHeight() - ((int) mListener.getToolbarHeight()) * 2;

        float t = 0;

        // A span of zero or less, for example a header no taller than two toolbars, leaves the
        // ratio at 0 rather than dividing by that span.
        if (scrollPosition > 0 && factor > 0)
            t = Math.min(Math.max(scrollPosition, 0), factor) / (float) (factor);

        if (!doNotUpdateActionBarTrans)
            updateActionBarTransparency(t);

        // At the top the title is placed at 0 without computing a ratio.
        if (scrollPosition == 0)
            updateFakeTitlePos(0f);
        else {

            // Shifts the position so that it counts from where the fade span ends. A negative
            // result means the title has not started to move and gives a ratio of 0.
            scrollPosition = (int) (scrollPosition - (header.getHeight() - mListener.getToolbarHeight() * 2f));

            factor = ((int) mListener.getToolbarHeight());
            t = 0;

            if (scrollPosition > 0 && factor > 0)
                t = Math.min(Math.max(scrollPosition, 0), factor) / (float) (factor);

            updateFakeTitlePos(t);
        }
    }

    private void updateActionBarTransparency(float scrollRatio) {
        mListener.setActionBarFade(scrollRatio);
    }

    private void updateFakeTitlePos(float scrollRatio) {
        mListener.bringTitleUp(scrollRatio);
    }

}
