/*
 * Shows four tourism cards and two permission-form buttons in a scroll view, and hands taps to the
 * host activity. Position i in images_ids, card_ids and imageLocs describes one card.
 * wireUpWidgets loads the image at imageLocs[i] into images_ids[i] and gives card_ids[i] a
 * MyClickListener that holds i; that listener's switch maps the index to a call on mListener. Each
 * form button passes one file name to a DownloadHelper and shows loadingDialog, and
 * MyDownloadCallback hides the dialog and opens the first returned link. mListener is set in
 * onAttach and cleared in onDetach, and the scroll offset is kept in the saved state under
 * "chd_scroll".
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import dallelor.chdfood.com.smartchandigarh.ActivityPhoto;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ParseTaskCallback;
import dallelor.chdfood.com.smartchandigarh.downloads.Download;
import dallelor.chdfood.com.smartchandigarh.downloads.DownloadHelper;
import dallelor.chdfood.com.smartchandigarh.errors.BaseParseError;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

/**
 * Use the {@link FragmentTourismCards#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentTourismCards extends Fragment implements View.OnClickListener {
    public static final String TAG = "TOURISM_FRAGMENT";

    /**
     * Offset read from the saved state in onCreate and applied in wireUpWidgets; it stays 0 on a
     * fresh start.
     */
    private int scrollX = 0;

    private LayoutInflater inflater;
    private HomeFragment.OnHomeFragmentInteractionListener mListener;


    private ScrollView scrollView;
    private View root;


    /**
     * The three arrays must stay in the same order. The loop takes its length from images_ids, so
     * card_ids and imageLocs need at least as many entries, or indexing them throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] images_ids = new int[]{
            R.id.tourism_card_pic_1, R.id.tourism_card_pic_2, R.id.tourism_card_pic_3, R.id.tourism_card_pic_4};
    private ImageView[] imageViews;
    private int[] card_ids = new int[]{
            R.id.card_chd_tourism, R.id.card_citco_hotels, R.id.card_competition, R.id.card_heritage};
    private String[] imageLocs = new String[]{
            "tourism_pics/gardens/garden_of_palm.jpg", "tourism_pics/hotel_card_pic.jpg",
            "tourism_pics/photography.jpg",
            "tourism_pics/capitol_complex.jpg"};

    /**
     * Built in wireUpWidgets, so onClick, both download callbacks and onDestroyView rely on
     * onCreateView having run first.
     */
    MaterialDialog loadingDialog;

    public FragmentTourismCards() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument Bundle; nothing reads it, because the getArguments branch in
     * onCreate is empty.
     */
    public static FragmentTourismCards newInstance() {
        FragmentTourismCards fragment = new FragmentTourismCards();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for any host that does not implement the listener. The rethrow keeps
            // the exception type but adds the activity to the message.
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

        // Only a recreated fragment has a saved state; if the key is absent, scrollX keeps its
        // default of 0.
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
        // resetViews has an empty body, so this call has no effect.
        resetViews();
        // Each resume sets the title and colours again, because the other tourism fragments shown
        // in the same activity set their own values through the same listener.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle("Tourism");
        // Both target colours are passed before fadeToColor is called.
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
                getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();
    }

    private void resetViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_tourism_cards, container, false);
        this.inflater = inflater;

        wireUpWidgets();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores getScrollX, the same value wireUpWidgets later passes to scrollTo as its x
        // argument.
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

        root.findViewById(R.id.bollywood_shooting).setOnClickListener(this);
        root.findViewById(R.id.other_shooting).setOnClickListener(this);

        // Indeterminate progress dialog, built once per view and shown only by onClick.
        loadingDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.fetching_file)
                .content(R.string.please_wait)
                .progressIndeterminateStyle(true)
                .progress(true, 0)
                .build();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bollywood_shooting) {
            // When offline, a tap shows a toast and starts no fetch, so the dialog is never shown
            // without a callback to hide it.
            if (GeneralUtils.noConnection(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                // Both buttons pass 0 as the callback data. MyDownloadCallback casts that data
                // back to Integer, so it must be an Integer.
                DownloadHelper helper = new DownloadHelper(getActivity(), new MyDownloadCallback(new Integer(0)));
                ArrayList<String> filters = new ArrayList<>();
                filters.add("bollywoodpermission.pdf");
                helper.fetchDownloads(filters);
                // Shown after the fetch is started; onSuccess or onError hides it.
                loadingDialog.show();
            }
        } else if (v.getId() == R.id.other_shooting) {
            if (GeneralUtils.noConnection(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                DownloadHelper helper = new DownloadHelper(getActivity(), new MyDownloadCallback(new Integer(0)));
                ArrayList<String> filters = new ArrayList<>();
                filters.add("capitolvisitpermission.pdf");
                helper.fetchDownloads(filters);
                loadingDialog.show();
            }
        }
    }

    private void openAboutChandigarh() {
        mListener.openAboutChdFragment();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog if it is still showing when the view is torn down, so it does not
        // outlive the cards it belongs to.
        loadingDialog.dismiss();
    }

    private class MyDownloadCallback extends ParseTaskCallback {

        int pos;

        public MyDownloadCallback(Object data) {
            super(data);
            pos = (Integer) data;
        }

        @Override
        public void onSuccess(Object result) {
            // getActivity() is null once the fragment is detached, so a late result is dropped
            // rather than touching the dialog or making a toast.
            if (getActivity() != null) {
                loadingDialog.hide();
                // The result is cast to a list of Download. An empty list produces a toast;
                // otherwise only the first entry's link is opened.
                List<Download> resultList = (List<Download>) result;
                if (resultList.size() == 0) {
                    Toast.makeText(getActivity(), "Sorry, Could not fetch the form",
                            Toast.LENGTH_SHORT).show();
                } else GeneralUtils.openLink(resultList.get(0).getFileLink(), getActivity());


            }
        }

        @Override
        public void onError(Object error) {
            if (getActivity() != null) {
                loadingDialog.hide();
                // Only no_internet_connection gets its own message; every other BaseParseError
                // value falls through to the generic retry toast.
                switch ((BaseParseError) error) {
                    case no_internet_connection:
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(), "Error ! Try Again", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }


    }

    private class MyClickListener implements View.OnClickListener {

        int pos;


        public MyClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Index 0 opens the tourist guide detail, 1 the hotels and 3 the heritage screen.
            // Index 2 starts ActivityPhoto with no transition animation. Any other index does
            // nothing.
            switch (pos) {
                case 0:
                    mListener.openTouristGuideDetail();

                    break;


                case 1:
                    mListener.openHotelDetail();
                    break;
                case 2:
                    getActivity().startActivity(new Intent(getActivity(), ActivityPhoto.class));
                    getActivity().overridePendingTransition(0, 0);

                    break;
                case 3:
                    mListener.openHeritage();
                    break;
            }
        }
    }
}
