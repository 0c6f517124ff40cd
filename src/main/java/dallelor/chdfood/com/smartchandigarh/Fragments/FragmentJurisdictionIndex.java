/*
 * Shows a scrollable index of three jurisdiction options in a handbook screen. A tapped option is
 * reported to the host's showDetail with its heading and detail layouts, background colour and
 * on-screen position. The fragment then fades that option out after a short delay, and the host
 * restores all options through resetAllItemsAlpha. The host activity must implement
 * HandbookFragmentInteractionListener, which also supplies the title, icon and Handler used here.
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

public class FragmentJurisdictionIndex extends Fragment implements View.OnClickListener,
    SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable{
    public static final String TAG = "JURISDICTION_INDEX_FRAGMENT";


    private HandbookFragmentInteractionListener mListener;
    private LayoutInflater inflater;
    private View root;

    private ObservableScrollable scrollView;
    private View labelHouse;
    private View header;

    /**
     * Filled in wireUpWidgets in the same order as jurisdictionOptionsIds, so index 0, 1 and 2 in
     * showDetail refer to options a, b and c.
     */
    private View[] jurisdictionOptions;
    private int[] jurisdictionOptionsIds = new int[] {
        R.id.jurisdiction_option_a, R.id.jurisdiction_option_b, R.id.jurisdiction_option_c
    };

    public static FragmentJurisdictionIndex newInstance() {
        FragmentJurisdictionIndex fragment = new FragmentJurisdictionIndex();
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
        root = inflater.inflate(R.layout.fragment_jurisdiction_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.jurisdiction_label_house);
        header = root.findViewById(R.id.jurisdiction_header);

        // Calls onScroll with fixed arguments -1 and -999. When this already runs on the UI
        // thread, runOnUiThread executes it immediately instead of queuing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });

        scrollView = (ObservableScrollable) root.findViewById(R.id.jurisdiction_scroll_view);
        scrollView.setOnScrollChangedCallback(this);

        jurisdictionOptions = new View[jurisdictionOptionsIds.length];
        // Every option gets this fragment as its click listener, and onClick tells them apart by
        // view id.
        for (int i=0; i<jurisdictionOptionsIds.length; i++){
            jurisdictionOptions[i] = root.findViewById(jurisdictionOptionsIds[i]);
            jurisdictionOptions[i].setOnClickListener(this);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // Clears the host's title and icon, passing -1 for the icon, as soon as the fragment
            // attaches.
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
        // The title and icon are reset before the listener is dropped, since nothing can be called
        // on it afterwards.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // All three option ids lead to the same showDetail call, and clicks from any other view
        // are ignored.
        switch (id){
            case R.id.jurisdiction_option_a:
                showDetail(id);
                break;

            case R.id.jurisdiction_option_b:
                showDetail(id);
                break;

            case R.id.jurisdiction_option_c:
                showDetail(id);
                break;
        }
    }


    /**
     * Collects the parameters for the host's detail view. All three options share the heading
     * layout and icon but differ in detail layout and background colour. If the id matches none of
     * them, the defaults (0 for layouts, -1 for the rest) are passed on unchanged.
     */
    private void showDetail(int id){
        int titleLayoutId = 0;
        int detailLayoutId = 0;
        int titleStringId = -1;
        int titleIconId = -1;
        int titleBgColor = -1;
        float x=-1f, y=-1f;
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.jurisdiction_option_a:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.jurisdiction_title_a;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_sdm_central;
                // getLocationInWindow writes the view's top-left corner in window pixels into p,
                // with x in p[0] and y in p[1]. This lets the host start its detail view from
                // where the option sits.
                int[] p = new int[2];
                jurisdictionOptions[0].getLocationInWindow(p);
                x = p[0];
                y = p[1];

                titleBgColor = 0xFFf4f4f4;
                break;
            case R.id.jurisdiction_option_b:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.jurisdiction_title_b;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_sdm_east;

                int[] p1 = new int[2];
                jurisdictionOptions[1].getLocationInWindow(p1);
                x = p1[0];
                y = p1[1];
                titleBgColor = 0xFFe6e6e6;
                break;
            case R.id.jurisdiction_option_c:
                titleLayoutId = R.layout.part_detail_heading;
                titleStringId = R.string.jurisdiction_title_c;
                titleIconId = R.drawable.ic_action_image_down;
                detailLayoutId = R.layout.part_sdm_south;

                int[] p2 = new int[2];
                jurisdictionOptions[2].getLocationInWindow(p2);
                x = p2[0];
                y = p2[1];

                titleBgColor = 0xFFf4f4f4;
                break;
        }
        mListener.showDetail(titleLayoutId, detailLayoutId, titleStringId, titleIconId, titleBgColor, x, y, callback);
        // After 70 ms the tapped option is made transparent through the host's Handler;
        // resetAllItemsAlpha later undoes this.
        mListener.getHandler().postDelayed(new mRunnable(id), 70);
    }

    @Override
    public void onSlideChange(int index) {
    }

    /**
     * The callback passed with every detail request; its onCreateView adds nothing to the inflated
     * detail.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }

    };
    /**
     * Builds one item per entry of R.array.rights inside the detail's R.id.house layout. Each item
     * gets a title and a background colour from colors[i], plus a description from
     * R.array.rights_detail. The descriptions and colours must have at least as many entries as
     * the titles, and only eight colours are defined.
     */
    private class RightsOptionCallback implements DetailFragmentImpCallbacks{

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            int[] colors = new int[] {
                    0xFF4CB5AB,
                    0xFF5F4796,
                    0xFFAA4D46,
                    0xFF352C2B,
                    0xFFEFB22B,
                    0xFF2599C1,
                    0xFF2D7C31,
                    0xFF4CB5AB,
            };

            String[] titles = getResources().getStringArray(R.array.rights);
            String[]  des = getResources().getStringArray(R.array.rights_detail);
            LinearLayout listRoot = (LinearLayout)root.findViewById(R.id.house);
            for (int i=0; i<titles.length; i++){
                View v = inflater.inflate(R.layout.part_right_of_consumer_item, null);
                // Gives each item a distinct id starting at 1232, so the first item is 1232 and
                // the third is 1234.
                v.setId(i + 1232);
                TextView title = (TextView)v.findViewById(R.id.title);
                TextView detail = (TextView)v.findViewById(R.id.detail);

                title.setText(titles[i]);
                title.setBackgroundColor(colors[i]);
                detail.setText(des[i]);

                listRoot.addView(v);
            }
        }
    }

    boolean doNotUpdateActionBarTrans = false;
    @Override
    public void onScroll(int l, int scrollPosition) {

    }
    /**
     * Holds the id of the tapped option and looks the view up under root only when the delayed run
     * happens.
     */
    private class mRunnable implements Runnable{
        int id;
        public mRunnable(int id){
            this.id = id;
        }
        @Override
        public void run() {
            ViewHelper.setAlpha(root.findViewById(id), 0f);
        }
    }

    @Override
    public void resetAllItemsAlpha() {
        // Sets every option back to full opacity, undoing the fade that mRunnable applies to the
        // tapped one.
        for (int i=0; i<jurisdictionOptions.length; i++){
            ViewHelper.setAlpha(jurisdictionOptions[i], 1f);
        }
    }
}
