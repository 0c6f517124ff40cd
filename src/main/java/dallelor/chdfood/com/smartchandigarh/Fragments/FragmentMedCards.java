/*
 * Shows a menu of three first-aid sections. Each button builds a MedDetail and passes it to the
 * host through openMedCommon. The MedDetail holds the section's list titles from a string array, a
 * heading, a colour pair, an image and one CSV asset path per title. FragmentMedCommonList later
 * indexes csvPaths by title position, so each string array must have exactly as many entries, in
 * the same order, as the paths added for it. onResume restores this screen's title and colours
 * each time it returns to view.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.medmodal.MedDetail;

public class FragmentMedCards extends Fragment implements View.OnClickListener {

    public static final String TAG="MED_CARDS_FRAGMENT";

    /**
     * Host activity, cast in onAttach and cleared in onDetach; it sets the title and colours and
     * opens the section list.
     */
    private HandbookFragmentInteractionListener mListener;
    private View root;
    private ImageView[] imageViews;
    private LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement HandbookFragmentInteractionListener fails here with a
            // ClassCastException.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Arguments are an empty Bundle; nothing is read back from them.
     */
    public static FragmentMedCards newInstance() {
        FragmentMedCards fragment = new FragmentMedCards();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMedCards() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }
    @Override
    public void onResume() {
        // Runs on every return to this screen, such as coming back from a section list that set
        // its own colours, so the menu's colour pair is applied again.
        super.onResume();
        resetViews();
        mListener.setTitle(getString(R.string.med_cards_title));
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.fadeToColor();


    }

    private void resetViews() {

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_med_cards, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;

    }

    private void wireUpWidgets() {
        // The three buttons share this fragment's onClick, which dispatches by view id.
        root.findViewById(R.id.open_first_aid_box).setOnClickListener(this);
        root.findViewById(R.id.open_first_aid_cpr).setOnClickListener(this);
        root.findViewById(R.id.open_first_aid_tips).setOnClickListener(this);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_first_aid_box:
                openFirstAidBox();
                break;
            case R.id.open_first_aid_tips:
                openFirstAidTip();
                break;
            case R.id.open_first_aid_cpr:
                openCPR();
                break;
        }

    }

    /**
     * Two CSV paths, so first_aid_box_titles must hold two titles in matching order.
     */
    private void openFirstAidBox() {
        MedDetail medDetail=new MedDetail();
        medDetail.titles.addAll(Arrays.asList(getResources().getStringArray(R.array.first_aid_box_titles)));
        medDetail.title=getString(R.string.med_title_a_b);
        // color fills the list header and the toolbar; colorDarker is the second shade passed to
        // setToColor.
        medDetail.color=0xFF2E7FED;
        medDetail.colorDarker=0xFF2C73BF;
        medDetail.imageId=R.drawable.med_box;
        medDetail.csvPaths.add("csv/med/box/a.csv");
        medDetail.csvPaths.add("csv/med/box/b.csv");
        mListener.openMedCommon(medDetail);
    }
    /**
     * Thirty CSV paths, named a through z and then aa through ad, so first_aid_tips_titles must
     * hold thirty titles in the same order.
     */
    private void openFirstAidTip(){
        MedDetail medDetail=new MedDetail();
        medDetail.titles.addAll(Arrays.asList(getResources().getStringArray(R.array.first_aid_tips_titles)));
        medDetail.title=getString(R.string.med_title_b_b);
        medDetail.color=0xFF5ACF57;
        medDetail.colorDarker=0xFF4EA34A;
        medDetail.imageId=R.drawable.med_tips;

        medDetail.csvPaths.add("csv/med/tips/a.csv");
        medDetail.csvPaths.add("csv/med/tips/b.csv");
        medDetail.csvPaths.add("csv/med/tips/c.csv");
        medDetail.csvPaths.add("csv/med/tips/d.csv");
        medDetail.csvPaths.add("csv/med/tips/e.csv");
        medDetail.csvPaths.add("csv/med/tips/f.csv");
        medDetail.csvPaths.add("csv/med/tips/g.csv");
        medDetail.csvPaths.add("csv/med/tips/h.csv");
        medDetail.csvPaths.add("csv/med/tips/i.csv");
        medDetail.csvPaths.add("csv/med/tips/j.csv");
        medDetail.csvPaths.add("csv/med/tips/k.csv");
        medDetail.csvPaths.add("csv/med/tips/l.csv");
        medDetail.csvPaths.add("csv/med/tips/m.csv");
        medDetail.csvPaths.add("csv/med/tips/n.csv");
        medDetail.csvPaths.add("csv/med/tips/o.csv");
        medDetail.csvPaths.add("csv/med/tips/p.csv");
        medDetail.csvPaths.add("csv/med/tips/q.csv");
        medDetail.csvPaths.add("csv/med/tips/r.csv");
        medDetail.csvPaths.add("csv/med/tips/s.csv");
        medDetail.csvPaths.add("csv/med/tips/t.csv");
        medDetail.csvPaths.add("csv/med/tips/u.csv");
        medDetail.csvPaths.add("csv/med/tips/v.csv");
        medDetail.csvPaths.add("csv/med/tips/w.csv");
        medDetail.csvPaths.add("csv/med/tips/x.csv");
        medDetail.csvPaths.add("csv/med/tips/y.csv");
        medDetail.csvPaths.add("csv/med/tips/z.csv");
        medDetail.csvPaths.add("csv/med/tips/aa.csv");
        medDetail.csvPaths.add("csv/med/tips/ab.csv");
        medDetail.csvPaths.add("csv/med/tips/ac.csv");
        medDetail.csvPaths.add("csv/med/tips/ad.csv");
        // The host takes the filled MedDetail and opens the section list for it.
        mListener.openMedCommon(medDetail);

    }
    /**
     * Four CSV paths, so cpr_titles must hold four titles in matching order.
     */
    private void openCPR() {

        MedDetail medDetail=new MedDetail();
        medDetail.titles.addAll(Arrays.asList(getResources().getStringArray(R.array.cpr_titles)));
        medDetail.title=getString(R.string.med_title_c_b);
        medDetail.color=0xFFEFB017;
        medDetail.colorDarker=0xFFD89E1A;
        medDetail.imageId=R.drawable.med_cpr;
        medDetail.csvPaths.add("csv/med/cpr/a.csv");
        medDetail.csvPaths.add("csv/med/cpr/b.csv");
        medDetail.csvPaths.add("csv/med/cpr/c.csv");
        medDetail.csvPaths.add("csv/med/cpr/d.csv");
        mListener.openMedCommon(medDetail);
    }
}
