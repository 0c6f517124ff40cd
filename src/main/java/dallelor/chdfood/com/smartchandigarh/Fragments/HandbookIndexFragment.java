/*
 * Shows six handbook cards in a scroll view and hands each tap to the host activity's
 * HandbookFragmentInteractionListener. Unlike the tourism fragments, the fragment itself listens
 * to all six cards, and onClick picks the action by view id. mListener is bound in onAttach and
 * cleared in onDetach. The scroll offset is saved under "chd_scroll", read back in onCreate and
 * applied when wireUpWidgets runs from onCreateView. pad defers a margin change through the
 * listener's handler.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

/**
 * Use the {@link HandbookIndexFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HandbookIndexFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "HANDBOOK_INDEX_FRAGMENT";


    /**
     * Offset restored in onCreate and applied in wireUpWidgets; it stays 0 on a fresh start.
     */
    private int scrollX = 0;


    private LayoutInflater inflater;
    private HandbookFragmentInteractionListener mListener;


    private ScrollView scrollView;
    private View root;


    public HandbookIndexFragment() {
        // Required empty public constructor
    }

    public static HandbookIndexFragment newInstance() {
        HandbookIndexFragment fragment = new HandbookIndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chd_scroll"))
                scrollX = savedInstanceState.getInt("chd_scroll");
        }

        if (getArguments() != null) {

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // scrollView is null while a restored fragment waits in the back stack without a view.
        if (scrollView != null) {
            outState.putInt("chd_scroll", scrollView.getScrollX());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // fragment_handbook_cards must contain scroll_view and card_1 to card_6, or findViewById
        // returns null in wireUpWidgets.
        root = inflater.inflate(R.layout.fragment_handbook_cards, container, false);
        this.inflater = inflater;

        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        scrollView.scrollTo(scrollX, 0);

        root.findViewById(R.id.card_1).setOnClickListener(this);
        root.findViewById(R.id.card_2).setOnClickListener(this);
        root.findViewById(R.id.card_3).setOnClickListener(this);
        root.findViewById(R.id.card_4).setOnClickListener(this);
        root.findViewById(R.id.card_5).setOnClickListener(this);
        root.findViewById(R.id.card_6).setOnClickListener(this);

    }

    // Pushes the content below the toolbar after a short delay.
    void pad() {
        // mListener and root are read when the runnable runs, 40 ms later, not when pad is called.
        // root_root must be a LinearLayout whose parent is a FrameLayout, because its layout
        // params are cast to FrameLayout.LayoutParams.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout scrollRoot = (LinearLayout) root.findViewById(R.id.root_root);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollRoot.getLayoutParams();
                // The int cast drops any fractional part, so a height of 56.7 becomes a margin of
                // 56.
                params.topMargin = (int) mListener.getToolbarHeight();
                scrollRoot.setLayoutParams(params);
            }
        }, 40);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement HandbookFragmentInteractionListener fails here with a
            // ClassCastException naming the activity.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of card_1 to card_6 maps to exactly one listener call; any other view id falls
        // through and does nothing.
        switch (id) {

            case R.id.card_1:
                mListener.openComplaint();
                break;
            case R.id.card_2:
                mListener.openConProt();
                break;
            case R.id.card_3:
                mListener.openGuide();
                break;
            case R.id.card_4:
                mListener.openResponsibility();
                break;
            case R.id.card_5:
                mListener.openDepCon();
                break;
            case R.id.card_6:
                mListener.openCompHelp();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setTitle(""); // pass empty string
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
                getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        // Each resume sets the blank title, the colours and the fade again, because other
        // fragments in the same host can change them.
        mListener.setActionBarFade(1.0F);
        mListener.fadeToColor();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only logs the new hidden state; it does not save or restore the scroll offset.
        Log.v(TAG, "on hidden changed " + hidden);

    }

    private void openAboutChandigarh() {
        mListener.openAboutChandigarh();
    }
}
