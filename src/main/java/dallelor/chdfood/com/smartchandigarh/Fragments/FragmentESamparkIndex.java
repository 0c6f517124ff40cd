/*
 * Shows the index screen of five option cards and routes each tap through the host activity.
 * Options a and c open an in-place detail via mListener.showDetail, passing the tapped card's
 * window position, then make that card transparent 70 ms later. Options b and e open document
 * lists with flags true and false, and option d opens a location screen. resetAllItemsAlpha makes
 * all five cards opaque again. While attached, the host's title is blanked and its icon set to -1,
 * and resuming fades the toolbar background out; the document and location options fade it back in
 * before leaving.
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

public class FragmentESamparkIndex extends Fragment
        implements View.OnClickListener, SlideShowView.SlideChangeCallback,
        OnScrollChangedCallback, Resetable, FragmentLoading.OnDismissListener {

    public static final String TAG = "SAMPARK_INDEX_FRAGMENT";
    private View root;
    private HandbookFragmentInteractionListener mListener;
    private LayoutInflater inflater;
    private ObservableScrollable scrollView;
    private View labelHouse, header;
    private View[] samparkOptions;
    /**
     * The order matters: showDetail reads samparkOptions[0] for option a and samparkOptions[2] for
     * option c.
     */
    private int[] samparkOptionsIds = new int[]{
            R.id.sampark_index_option_a,
            R.id.sampark_index_option_b,
            R.id.sampark_index_option_c,
            R.id.sampark_index_option_d,
            R.id.sampark_index_option_e
    };
    private DetailFragmentImpCallbacks callback;
    boolean doNotUpdateActionBarTrans = false;

    public static FragmentESamparkIndex newInstance() {
        FragmentESamparkIndex fragment = new FragmentESamparkIndex();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentESamparkIndex() {
        // Handed to the host with every detail request; its onCreateView is empty, so no extra
        // setup is done on the detail's views from here.
        callback = new DetailFragmentImpCallbacks() {
            @Override
            public void onCreateView(View root, LayoutInflater inflater) {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_sampark_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.sampark_label_house);
        header = root.findViewById(R.id.sampark_header);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });
        scrollView = (ObservableScrollable) root.findViewById(R.id.sampark_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
        samparkOptions = new View[samparkOptionsIds.length];
        for (int i = 0; i < samparkOptionsIds.length; i++) {
            samparkOptions[i] = root.findViewById(samparkOptionsIds[i]);
            // Every card sends clicks to this fragment, and onClick sends all five ids to
            // showDetail.
            samparkOptions[i].setOnClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // Clearing the title and icon at attach time means the host's previous heading is not
            // shown over this screen.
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
        mListener.setTitle("");
        mListener.fadeOutToolbarBg();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The title and icon are cleared again before the listener is dropped, so a later screen
        // starts from a blank heading.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.sampark_index_option_a:
                showDetail(id);
                break;
            case R.id.sampark_index_option_b:
                showDetail(id);
                break;
            case R.id.sampark_index_option_c:
                showDetail(id);
                break;
            case R.id.sampark_index_option_d:
                showDetail(id);
                break;
            case R.id.sampark_index_option_e:
                showDetail(id);
                break;
        }
    }

    private void showDetail(int id) {
        int titleLayoutId = 0, detailLayoutId = 0,
                titleStringId = -1, titleIconId = -1,
                titleBgColor = -1;
        float x = -1, y = -1;

        DetailFragmentImpCallbacks callback = this.callback;
        // Each id that onClick can pass either returns early (b, d, e) or sets every value used
        // below (a, c), so the defaults never reach showDetail.
        switch (id) {
            case R.id.sampark_index_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.sampark_index_title_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_new_services_sampark;
                int xy[] = new int[2];
                // Window coordinates of the card's top-left corner. A card drawn at (0, 540) gives
                // x = 0 and y = 540.
                samparkOptions[0].getLocationInWindow(xy);
                x = xy[0];
                y = xy[1];
                titleBgColor = 0xffe6e6e6;
                break;
            case R.id.sampark_index_option_b:
                // The toolbar background is faded back in before leaving, since onResume faded it
                // out for this screen.
                mListener.fadeInToolbarBg();
                mListener.openDocsRequired(true);
                return;
            case R.id.sampark_index_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.sampark_index_title_c;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_other_services_sampark;
                int[] xy2 = new int[2];
                samparkOptions[2].getLocationInWindow(xy2);
                x = xy2[0];
                y = xy2[1];
                titleBgColor = 0xffe6e6e6;
                break;
            case R.id.sampark_index_option_d:
                mListener.fadeInToolbarBg();
                mListener.openSamparkLocation(false);
                return;
            case R.id.sampark_index_option_e:
                mListener.fadeInToolbarBg();
                mListener.openDocsRequired(false);
                return;
        }
        mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId,
                titleIconId, titleBgColor, x, y, callback);
        // Runs 70 ms after the detail is requested and makes the tapped card transparent until
        // resetAllItemsAlpha restores it.
        mListener.getHandler().postDelayed(new mRunnable(id), 70);
    }

    private class mRunnable implements Runnable {
        int id;

        public mRunnable(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            // The view is looked up by id in root when the runnable runs.
            ViewHelper.setAlpha(root.findViewById(id), 0);
        }
    }

    @Override
    public void resetAllItemsAlpha() {
        // All five cards are set to full opacity, whichever was hidden.
        for (int i = 0; i < samparkOptions.length; i++)
            ViewHelper.setAlpha(samparkOptions[i], 1);
    }

    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int l, int scrollPosition) {

    }

    @Override
    public void onDismiss() {

    }
}
