/*
 * Shows ten guide options in a scroll view. Tapping one makes the host open a detail screen,
 * passing the heading and detail layouts, title, icon, background shade and the option's on-screen
 * position. The host activity must implement HandbookFragmentInteractionListener. onAttach and
 * onDetach reset its title and icon, and showDetail delegates to its showDetail and handler. About
 * 70 ms after the detail is requested, the tapped option is hidden by setting its alpha to zero.
 * Through the Resetable interface, resetAllItemsAlpha makes every option visible again. To add an
 * option, add its id to guideOptionsIds and a case to both onClick and showDetail.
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
import com.nineoldandroids.view.ViewHelper;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

public class FragmentGuideIndex extends Fragment implements View.OnClickListener,
        SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable {
    public static final String TAG = "GUIDE_INDEX_FRAGMENT";
    private View root, labelHouse, header;
    private HandbookFragmentInteractionListener mListener;
    private LayoutInflater inflater;

    private ObservableScrollable scrollView;
    /**
     * Index order matters: showDetail reads guideOptions[0] for option a through guideOptions[9]
     * for option j, so this array must stay in that order.
     */
    private int[] guideOptionsIds = {
            R.id.guide_index_option_a,
            R.id.guide_index_option_b,
            R.id.guide_index_option_c,
            R.id.guide_index_option_d,
            R.id.guide_index_option_e,
            R.id.guide_index_option_f,
            R.id.guide_index_option_g,
            R.id.guide_index_option_h,
            R.id.guide_index_option_i,
            R.id.guide_index_option_j,

    };
    /**
     * Filled in wireUpWidgets in parallel with guideOptionsIds, one view per id.
     */
    private View[] guideOptions;

    /**
     * An empty implementation, passed unchanged to the host on every showDetail call.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }
    };
    boolean doNotUpdateActionBarTrans = false;

    public FragmentGuideIndex() {
    }

    public static FragmentGuideIndex newInstance() {
        FragmentGuideIndex fragment = new FragmentGuideIndex();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_guide_index, container,
                false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.guide_label_house);
        header = root.findViewById(R.id.guide_header);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });
        scrollView = (ObservableScrollable) root.findViewById(R.id.guide_scroll_view);
        // Registers this fragment to receive the scroll view's scroll changes.
        scrollView.setOnScrollChangedCallback(this);
        guideOptions = new View[guideOptionsIds.length];
        // Every id must exist in fragment_guide_index, or findViewById returns null and
        // setOnClickListener throws; all ten options share this fragment as their click listener.
        for (int i = 0; i < guideOptionsIds.length; i++) {
            guideOptions[i] = root.findViewById(guideOptionsIds[i]);
            guideOptions[i].setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The title is cleared and the icon set to -1 on attach, and onDetach repeats both, so
            // the host shows no handbook title while this index is in use.
            mListener = (HandbookFragmentInteractionListener) activity;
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
        // The reset must come before the field is nulled, since it goes through the listener
        // itself.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the ten option ids goes to showDetail with its own id; a click on any other view
        // does nothing.
        switch (id) {
            case R.id.guide_index_option_a:
                showDetail(id);
                break;
            case R.id.guide_index_option_b:
                showDetail(id);
                break;
            case R.id.guide_index_option_c:
                showDetail(id);
                break;
            case R.id.guide_index_option_d:
                showDetail(id);
                break;
            case R.id.guide_index_option_e:
                showDetail(id);
                break;
            case R.id.guide_index_option_f:
                showDetail(id);
                break;
            case R.id.guide_index_option_g:
                showDetail(id);
                break;
            case R.id.guide_index_option_h:
                showDetail(id);
                break;
            case R.id.guide_index_option_i:
                showDetail(id);
                break;
            case R.id.guide_index_option_j:
                showDetail(id);
                break;
            default:
                break;
        }
    }

    private void showDetail(int id) {
        // These defaults are used only when the id matches none of the ten cases. onClick passes
        // only those ids, so every call from a click overwrites them.
        int titleLayoutId = 0, detailLayoutId = 0, titleStringId = -1, titleIconId = -1, titleBgColor = -1;
        float x = -1, y = -1;
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.guide_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_standard;
                // Reads the option's top-left corner in window pixels and passes it to the host as
                // x and y; e.g. an option 480 px down at the left edge gives x = 0 and y = 480.
                int[] xy = new int[2];
                guideOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                // Backgrounds alternate between two opaque light greys: options a, c, e, g and i
                // get 0xFFE6E6E6, and b, d, f, h and j get 0xFFF4F4F4.
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.guide_index_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_b;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_clothes;
                int[] xy1 = new int[2];
                guideOptions[1].getLocationInWindow(xy1);
                x = xy1[0];
                y = xy1[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.guide_index_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_c;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_food;
                int[] xy2 = new int[2];
                guideOptions[2].getLocationInWindow(xy2);
                x = xy2[0];
                y = xy2[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.guide_index_option_d:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_d;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_gadget;
                int[] xy3 = new int[2];
                guideOptions[3].getLocationInWindow(xy3);
                x = xy3[0];
                y = xy3[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.guide_index_option_e:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_e;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_jwellery;
                int[] xy4 = new int[2];
                guideOptions[4].getLocationInWindow(xy4);
                x = xy4[0];
                y = xy4[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.guide_index_option_f:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_f;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_transport_guide;
                int[] xy5 = new int[2];
                guideOptions[5].getLocationInWindow(xy5);
                x = xy5[0];
                y = xy5[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.guide_index_option_g:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_g;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_real_estate;
                int[] xy6 = new int[2];
                guideOptions[6].getLocationInWindow(xy6);
                x = xy6[0];
                y = xy6[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.guide_index_option_h:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_h;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_banking;
                int[] xy7 = new int[2];
                guideOptions[7].getLocationInWindow(xy7);
                x = xy7[0];
                y = xy7[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            case R.id.guide_index_option_i:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_i;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_telecom;
                int[] xy8 = new int[2];
                guideOptions[8].getLocationInWindow(xy8);
                x = xy8[0];
                y = xy8[1];
                titleBgColor = 0xFFE6E6E6;
                break;
            case R.id.guide_index_option_j:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.guide_title_j;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_pharma;
                int[] xy9 = new int[2];
                guideOptions[9].getLocationInWindow(xy9);
                x = xy9[0];
                y = xy9[1];
                titleBgColor = 0xFFF4F4F4;
                break;
            default:
                break;
        }
        // Every case uses the same heading layout and icon; only the title string, detail layout,
        // shade and position differ.
        mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId, titleIconId, titleBgColor, x, y, callback);

        // hide the tapped option shortly after the detail view starts opening
        mListener.getHandler().postDelayed(new mRunnable(id), 70);
    }

    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < guideOptions.length; i++) {

            ViewHelper.setAlpha(guideOptions[i], 1);
        }
    }

    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int scrollX, int scrollY) {
    }



    /**
     * Keeps only the option's id and looks the view up in root when it runs, so it hides whichever
     * view carries that id at that moment.
     */
    private class mRunnable implements Runnable {
        int id;

        public mRunnable(int id) {
            this.id = id;
        }


        @Override
        public void run() {
            // ViewHelper comes from nineoldandroids, which sets alpha on older Android versions as
            // well as newer ones.
            ViewHelper.setAlpha(root.findViewById(id), 0);
        }
    }
}
