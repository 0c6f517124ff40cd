/*
 * Lays out seven tourism cards in a scroll view. Each card shows an image from the app assets and
 * forwards taps to the host activity through HomeFragment.OnHomeFragmentInteractionListener. Entry
 * i of images_ids, card_ids and imageLocs together describe one card: wireUpWidgets loads its
 * image, and MyClickListener keeps i so its switch can pick the navigation call. The listener is
 * bound in onAttach and cleared in onDetach. The scroll offset is saved under "chd_scroll" and
 * applied again when the view is rebuilt.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Use the {@link FragmentTourismCardsBackup#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentTourismCardsBackup extends Fragment {
    public static final String TAG = "TOURISM_FRAGMENT";

    private int scrollX = 0;

    private LayoutInflater inflater;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;


    private ScrollView scrollView;
    private View root;


    /**
     * All three arrays hold seven entries in matching order. Adding a card means appending to each
     * array and adding a case to MyClickListener's switch.
     */
    private int[] images_ids = new int[]{
            R.id.tourism_card_pic_1, R.id.tourism_card_pic_2, R.id.tourism_card_pic_3,
            R.id.tourism_card_pic_4, R.id.tourism_card_pic_5, R.id.tourism_card_pic_6,
            R.id.tourism_card_pic_7
    };
    private ImageView[] imageViews;
    private int[] card_ids = new int[]{
            R.id.card_about_chd, R.id.card_chd_tourism, R.id.card_places_of_interest,
            R.id.card_tourism_info_centre, R.id.card_tourist_guides, R.id.card_citco_hotels, R.id.card_how_to_reach};
    private String[] imageLocs = new String[]{
            "tourism_pics/open_hand_monument.jpg", "tourism_pics/chandigarh_tourism_card.jpg",
            "tourism_pics/places_of_interest_card_pic.jpg", "tourism_pics/tourism_info_card_pic.jpg",
            "tourism_pics/guide_card.jpg", "tourism_pics/hotel_card_pic.jpg", "tourism_pics/how_to_reach_card_pic.jpg"};


    public FragmentTourismCardsBackup() {
        // Required empty public constructor
    }

    public static FragmentTourismCardsBackup newInstance() {
        FragmentTourismCardsBackup fragment = new FragmentTourismCardsBackup();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host lacks the listener, this throws ClassCastException naming the activity,
            // so a wrong host fails when the fragment attaches rather than on the first tap.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the offset written by onSaveInstanceState; without a saved state, scrollX
        // stays 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chd_scroll"))
                scrollX = savedInstanceState.getInt("chd_scroll");
        }

        if (getArguments() != null) {

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle("Tourism");
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
                getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
    }

    private void resetViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates fragment_tourism, which must contain scroll_view and every picture and card id
        // in the arrays, or findViewById returns null in wireUpWidgets.
        root = inflater.inflate(R.layout.fragment_tourism, container, false);
        this.inflater = inflater;

        wireUpWidgets();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Relies on onCreateView having run, since scrollView is only assigned there.
        outState.putInt("chd_scroll", scrollView.getScrollX());
        super.onSaveInstanceState(outState);
    }

    private void wireUpWidgets() {

        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        scrollView.scrollTo(scrollX, 0);

        imageViews = new ImageView[images_ids.length];

        for (int i = 0; i < images_ids.length; i++) {
            imageViews[i] = (ImageView) root.findViewById(images_ids[i]);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.getInstance().displayImage("assets://" + imageLocs[i], imageViews[i]);
            View card = root.findViewById(card_ids[i]);
            card.setOnClickListener(new MyClickListener(i));
        }

    }


    private void openAboutChandigarh() {
        mListener.openAboutChdFragment();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private class MyClickListener implements View.OnClickListener {

        int pos;


        public MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Cases are keyed by array index, not view id, so reordering card_ids changes which
            // screen each card opens. Cases 1 and 3 open a plain layout, with a title taken from
            // the string resources.
            switch (pos) {
                case 0:
                    openAboutChandigarh();

                    break;

                case 1:
                    mListener.openLayout(R.layout.part_about_chd_tourism, getString(R.string.chd_tourism));
                    break;
                case 2:
                    mListener.openPlacesDetail();
                    break;
                case 3:
                    mListener.openLayout(R.layout.part_tourism_centre, getString(R.string.info_center));
                    break;


                case 4:
                    // on tourist card being clicked
                    mListener.openTouristNumbers();
                    break;
                // Case 6 is listed before case 5; the order of case labels does not affect which
                // branch runs.
                case 6:
                    mListener.openHowToReach();
                    break;
                case 5:
                    mListener.openHotelDetail();
                    break;
            }
        }
    }
}
