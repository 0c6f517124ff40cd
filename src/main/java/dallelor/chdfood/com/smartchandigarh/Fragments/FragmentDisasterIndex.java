/*
 * Lists four disaster topics and opens each one in the detail dialog, hiding the tapped row while
 * the dialog is open. A click on a row goes through onClick to showDetail, which picks that
 * topic's layouts, title, icon and header color, measures the row's window position and hands all
 * of it to the activity's showDetail. 70 ms later an mRunnable sets that row's alpha to 0. When
 * the detail closes, FragmentDetail finds this fragment by TAG and calls resetAllItemsAlpha, which
 * brings every row back.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.manuelpeinado.fadingactionbar.view.OnScrollChangedCallback;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

import static com.nineoldandroids.view.ViewHelper.setAlpha;

public class FragmentDisasterIndex extends Fragment implements View.OnClickListener, SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {

    /**
     * FragmentDetail.resetParentFragment looks this fragment up by this tag, and findFragmentByTag
     * finds it only if it was added under this tag.
     */
    public static final String TAG = "DISASTER_INDEX_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;

    /**
     * Row views held in the same order as disasterOptionsIds. showDetail picks entries 0 to 3 by
     * that order.
     */
    private View[] disasterOptions;
    private int[] disasterOptionsIds ={R.id.disaster_index_option_a, R.id.disaster_index_option_b, R.id.disaster_index_option_c, R.id.disaster_index_option_d};

    // State Variables
    private View root;
    private LayoutInflater inflater;

    private View header, labelHouse;
    private ObservableScrollable scrollView;

    boolean doNotUpdateActionBarTrans = false;

    public static FragmentDisasterIndex newInstance() {
        FragmentDisasterIndex fragment = new FragmentDisasterIndex();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDisasterIndex() {
        // Required empty public constructor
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

        root = inflater.inflate(R.layout.fragment_disaster_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {

        labelHouse = root.findViewById(R.id.disaster_label_house);
        header = root.findViewById(R.id.disaster_header);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });

        scrollView = (ObservableScrollable) root.findViewById(R.id.disaster_scroll_view);
        // Scroll changes of the scroll view are delivered to this fragment's onScroll.
        scrollView.setOnScrollChangedCallback(this);

        // Every id in disasterOptionsIds must exist in fragment_disaster_index, or
        // setOnClickListener throws on the null view.
        disasterOptions = new View[disasterOptionsIds.length];

        for (int i = 0; i < disasterOptionsIds.length; i++) {
            disasterOptions[i] = root.findViewById(disasterOptionsIds[i]);
            disasterOptions[i].setOnClickListener(this);
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // Clears the activity's title and passes -1 as the icon as soon as this fragment
            // attaches; onDetach does the same again.
            mListener.setTitle("");
            mListener.setIcon(-1);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener.setIcon(-1);
        mListener.setTitle("");
        // After this, showDetail cannot reach the activity until the next onAttach sets the
        // listener again.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // All four rows take the same path; the id tells showDetail which topic to open.
        switch (id) {
            case R.id.disaster_index_option_a:
                showDetail(id);
                break;

            case R.id.disaster_index_option_b:
                showDetail(id);
                break;

            case R.id.disaster_index_option_c:
                showDetail(id);
                break;

            case R.id.disaster_index_option_d:
                showDetail(id);
                break;

        }
    }

    private void showDetail(int id) {

        // -1 for both coordinates is the value FragmentDetail treats as no position. Each case
        // below overwrites it with the row's window location.
        float x = -1, y = -1;

        // The shared callback has an empty onCreateView, so the detail views appear exactly as
        // inflated.
        DetailFragmentImpCallbacks callback = this.callback;

        int titleLayoutId = 0, detailLayoutId = 0, titleStringId = -1, titleIconId = -1, titleBgColor = -1;

        switch (id) {

            case R.id.disaster_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                detailLayoutId = R.layout.part_disaster_a;

                titleStringId = R.string.disaster_index_title_a;
                titleIconId = R.drawable.ic_action_image_down;

                int[] xy = new int[2];

                // Window position of the row's top-left corner. FragmentDetail uses the y value to
                // start its header over this row.
                disasterOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];

                // Rows a and c use one header color, while rows b and d use the other.
                titleBgColor = 0xffe6e6e6;
                break;

            case R.id.disaster_index_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                detailLayoutId = R.layout.part_disaster_b;

                titleStringId = R.string.disaster_index_title_b;
                titleIconId = R.drawable.ic_action_image_down;

                int[] xy1 = new int[2];

                disasterOptions[1].getLocationInWindow(xy1);
                x = xy1[0];
                y = xy1[1];

                titleBgColor = 0xfff4f4f4;
                break;

            case R.id.disaster_index_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                detailLayoutId = R.layout.part_disaster_c;

                titleStringId = R.string.disaster_index_title_c;
                titleIconId = R.drawable.ic_action_image_down;

                int[] xy2 = new int[2];

                disasterOptions[2].getLocationInWindow(xy2);
                x = xy2[0];
                y = xy2[1];

                titleBgColor = 0xffe6e6e6;
                break;

            case R.id.disaster_index_option_d:

                titleLayoutId = R.layout.part_detail_heading;
                detailLayoutId = R.layout.part_disaster_d;

                titleStringId = R.string.disaster_index_title_d;
                titleIconId = R.drawable.ic_action_image_down;

                int[] xy3 = new int[2];

                disasterOptions[3].getLocationInWindow(xy3);
                x = xy3[0];
                y = xy3[1];

                titleBgColor = 0xfff4f4f4;
                break;
        }

        // The activity builds and shows the detail dialog from these values and the callback.
        mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId, titleIconId, titleBgColor, x, y, callback);
        // The tapped row is hidden 70 ms later on the activity's handler and stays hidden until
        // resetAllItemsAlpha runs.
        mListener.getHandler().postDelayed(new mRunnable(id), 70);
    }
    /**
     * Callbacks for the detail fragment
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }
    };

    @Override
    public void resetAllItemsAlpha() {

        // Sets every row back to full alpha, not only the one last hidden, so rows hidden by
        // repeated taps are restored too.
        for (int i = 0; i<disasterOptions.length; i++) {
           setAlpha(disasterOptions[i], 1);
        }
    }

    @Override
    public void onDismiss() {
    }


    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int l, int scrollPosition) {
    }

    /**
     * Carries the clicked row's id into the delayed task, because that id is also the view id to
     * hide.
     */
    private class mRunnable implements Runnable {
int id;

        public mRunnable( int id) {
            this.id = id;
        }

        @Override
        public void run() {
            // Looks the row up in root by that id and makes it fully transparent. The view keeps
            // its place in the layout and still receives clicks.
            setAlpha(root.findViewById(this.id), 0);
        }
    }
}
