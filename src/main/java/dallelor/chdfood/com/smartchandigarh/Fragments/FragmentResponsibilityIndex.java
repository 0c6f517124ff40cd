/*
 * Shows four tappable options; a tap asks the host listener to open a detail view. That detail
 * view is built from a heading layout, a body layout, a title string, an icon, a background colour
 * and the tapped option's position in the window. After the request the tapped option fades to
 * invisible, and resetAllItemsAlpha sets all four back to full opacity. The host listener comes
 * from the activity in onAttach, which also clears its title and icon; onDetach clears them again
 * before dropping the listener.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.graphics.Color;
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

public class FragmentResponsibilityIndex extends Fragment implements View.OnClickListener, SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable {
    public static final String TAG = "RESPONSIBILITY_INDEX_FRAGMENT";
    private View root;
    private LayoutInflater inflater;
    private HandbookFragmentInteractionListener mListener;

    /**
     * Parallel to responsibilityOptionsIds: index 0 holds option a through index 3 for option d,
     * and showDetail reads positions by these fixed indexes.
     */
    private View[] responsibilityOptions;
    private View header, labelHouse;
    private int[] responsibilityOptionsIds = new int[]{
            R.id.responsibility_index_option_a, R.id.responsibility_index_option_b,
            R.id.responsibility_index_option_c, R.id.responsibility_index_option_d};
    private ObservableScrollable scrollView;


    public FragmentResponsibilityIndex() {
        // Required empty public constructor
    }

    public static FragmentResponsibilityIndex newInstance() {
        FragmentResponsibilityIndex fragment = new FragmentResponsibilityIndex();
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
        root = inflater.inflate(R.layout.fragment_responsibility_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }


    private void wireUpWidgets() {

        labelHouse = root.findViewById(R.id.responsibility_label_house);
        header = root.findViewById(R.id.responsibility_header);
        // onCreateView runs on the main thread, so runOnUiThread runs this scroll call at once
        // rather than queueing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(-1, -999);
            }
        });
        scrollView = (ObservableScrollable) root.findViewById(R.id.responsibility_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
        // Each id must exist in the fragment's layout, or setOnClickListener throws on the null
        // lookup.
        responsibilityOptions = new View[responsibilityOptionsIds.length];
        for (int i = 0; i < responsibilityOptionsIds.length; i++) {
            responsibilityOptions[i] = root.findViewById(responsibilityOptionsIds[i]);
            responsibilityOptions[i].setOnClickListener(this);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrows with the name of the activity when it does not implement the listener.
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
        // Runs before mListener is nulled, since both calls need the host.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the four option ids goes to showDetail unchanged; clicks from any other view are
        // ignored.
        switch (id) {
            case R.id.responsibility_index_option_a:
                showDetail(id);
                break;
            case R.id.responsibility_index_option_b:
                showDetail(id);
                break;
            case R.id.responsibility_index_option_c:
                showDetail(id);
                break;
            case R.id.responsibility_index_option_d:
                showDetail(id);
                break;
        }
    }

    /**
     * For an unmatched id the defaults stay as they are (layouts 0, title, icon and colour -1,
     * circle at -1,-1) and are still sent to the host. Each case pairs a title with a body layout
     * and alternates the grey background between 230 and 244. The detail view receives the empty
     * callback field, and 70 ms later the tapped view is faded out through the host's handler.
     */
    private void showDetail(int id) {
        int heading = 0;
        int detail = 0;
        int titleText = -1;
        int icon = -1;
        int bgColor = -1;
        float circleX = -1;
        float circleY = -1;

        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
            case R.id.responsibility_index_option_a:
                heading = R.layout.part_detail_heading;
                titleText = R.string.responsibility_title_a;
                icon = R.drawable.ic_action_image_down;
                detail = R.layout.part_before;
                // Fills xy with the top-left corner of option a in window coordinates, which
                // becomes the circle origin the host receives.
                int[] xy = new int[2];
                responsibilityOptions[0].getLocationInWindow(xy);
                circleX = xy[0];
                circleY = xy[1];
                bgColor = Color.rgb(230, 230, 230);
                break;
            case R.id.responsibility_index_option_b:
                heading = R.layout.part_detail_heading;
                titleText = R.string.responsibility_title_b;
                icon = R.drawable.ic_action_image_down;
                detail = R.layout.part_while;

                xy = new int[2];
                responsibilityOptions[1].getLocationInWindow(xy);
                circleX = xy[0];
                circleY = xy[1];
                bgColor = Color.rgb(244, 244, 244);
                break;
            case R.id.responsibility_index_option_c:
                heading = R.layout.part_detail_heading;
                titleText = R.string.responsibility_title_c;
                icon = R.drawable.ic_action_image_down;
                detail = R.layout.part_after;

                xy = new int[2];
                responsibilityOptions[2].getLocationInWindow(xy);
                circleX = xy[0];
                circleY = xy[1];
                bgColor = Color.rgb(230, 230, 230);
                break;
            case R.id.responsibility_index_option_d:
                heading = R.layout.part_detail_heading;
                titleText = R.string.responsibility_title_d;
                icon = R.drawable.ic_action_image_down;
                detail = R.layout.part_con_day;

                xy = new int[2];
                responsibilityOptions[3].getLocationInWindow(xy);
                circleX = xy[0];
                circleY = xy[1];
                bgColor = Color.rgb(244, 244, 244);
                break;
        }
        mListener.showDetail(heading, detail, titleText, icon, bgColor, circleX, circleY, callback);
        mListener.getHandler().postDelayed(new mRunnable(id), 70);
    }

    @Override
    public void onSlideChange(int index) {

    }

    @Override
    public void onScroll(int left, final int scrollPosition) {

    }


    boolean doNotUpdateActionBarTrans = false;

    /**
     * Puts every option back to alpha 1, undoing mRunnable; it needs the views found in
     * wireUpWidgets.
     */
    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < responsibilityOptions.length; i++) {
            ViewHelper.setAlpha(responsibilityOptions[i], 1);
        }
    }

    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

        }
    };

    /**
     * Fills the R.id.house LinearLayout with one inflated item per entry of R.array.rights. Each
     * title comes from that array, its detail from R.array.rights_detail at the same index, and
     * its colour from the colour table. There are eight colours, so there can be at most eight
     * titles, and rights_detail needs at least as many entries as titles.
     */
    private class RightsOptionCallback implements DetailFragmentImpCallbacks {

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
            int[] colors = new int[]{
                    0xff4cb5ab,
                    0xff5f4796,
                    0xffaa4d46,
                    0xff352c2b,
                    0xffefb22b,
                    0xff2599c1,
                    0xff2d7c31,
                    0xff4cb5ab,
            };
            String[] titles = getResources().getStringArray(R.array.rights);
            String[] des = getResources().getStringArray(R.array.rights_detail);
            LinearLayout listRoot = (LinearLayout) root.findViewById(R.id.house);
            for (int i = 0; i < titles.length; i++) {
                View v = inflater.inflate(R.layout.part_right_of_consumer_item, null);
                // Consecutive ids starting at 1232 give each added item its own id.
                v.setId(i + 1232);
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView detail = (TextView) v.findViewById(R.id.detail);
                title.setText(titles[i]);
                title.setBackgroundColor(colors[i]);
                detail.setText(des[i]);

                listRoot.addView(v);
            }
        }
    }

    /**
     * Holds the tapped option's id and looks the view up in root only when it runs, then hides it
     * by setting alpha 0.
     */
    private class mRunnable implements Runnable {

        int id;

        public mRunnable(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            ViewHelper.setAlpha(root.findViewById(id), 0);
        }
    }

}
