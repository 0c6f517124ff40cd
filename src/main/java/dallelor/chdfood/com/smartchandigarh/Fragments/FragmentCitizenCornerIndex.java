/*
 * Shows the citizen corner card screen and forwards each card tap to the hosting activity through
 * HandbookFragmentInteractionListener. The activity is taken as the listener in onAttach and
 * dropped in onDetach, and onResume sets the shared toolbar's title and colours. The ScrollView
 * offset is saved in onSaveInstanceState, read back into scrollX in onCreate, and applied in
 * wireUpWidgets when the view is built, so restoration relies on onCreate running before
 * onCreateView.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

/**
 * Citizen corner: one card per citizen service section.
 * Use the {@link FragmentCitizenCornerIndex#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentCitizenCornerIndex extends Fragment implements View.OnClickListener {
    public static final String TAG = "CITIZEN_CORNER_INDEX_FRAGMENT";


    /**
     * Offset restored from saved state, and 0 on first creation; it is applied as the horizontal
     * scroll position.
     */
    private int scrollX = 0;


    private LayoutInflater inflater;
    private HandbookFragmentInteractionListener mListener;


    private ScrollView scrollView;
    /**
     * Every id here must exist in the layout, because wireUpWidgets sets a listener on each one
     * without a null check; onClick handles the same thirteen ids.
     */
    private int cardIds[] = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7,
            R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13};
    private View root;


    public FragmentCitizenCornerIndex() {
        // Required empty public constructor
    }

    /**
     * The arguments are an empty Bundle, so getArguments is non-null but carries nothing.
     */
    public static FragmentCitizenCornerIndex newInstance() {
        FragmentCitizenCornerIndex fragment = new FragmentCitizenCornerIndex();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is absent when no view existed at save time, which leaves scrollX at 0.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("citizen_scroll"))
                scrollX = savedInstanceState.getInt("citizen_scroll");
        }

        if (getArguments() != null) {

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // scrollView is null while a restored fragment waits in the back stack without a view.
        if (scrollView != null) {
            outState.putInt("citizen_scroll", scrollView.getScrollX());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_citizen_corner_cards, container, false);
        this.inflater = inflater;

        // Needs root, which is assigned above.
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {

        scrollView = (ScrollView) root.findViewById(R.id.scroll_view);
        // Restores the saved offset on the freshly inflated view.
        scrollView.scrollTo(scrollX, 0);

        for (int id : cardIds) {
            root.findViewById(id).setOnClickListener(this);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails at attach, with its name in the
        // message, rather than at the first tap.
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to the old activity; onClick and
        // onResume assume it is set.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of card_1 to card_13 maps to one citizen corner section on the listener.
        switch (id) {

            case R.id.card_1:
                mListener.openCert();
                break;
            case R.id.card_2:
                mListener.openUid();
                break;
            case R.id.card_3:
                mListener.openPu();
                break;
            case R.id.card_4:
                mListener.openSamparkIndex();
                break;
            case R.id.card_5:
                mListener.showCtuRoutes();
                break;
            case R.id.card_6:
                mListener.openMedicalCards();
                break;
            case R.id.card_7:
                mListener.openPhone();
                break;
            case R.id.card_8:
                mListener.openDisaster();
                break;
            case R.id.card_9:
                mListener.openJurisdiction();
                break;
            case R.id.card_10:
                mListener.openEmail();
                break;
            case R.id.card_11:
                mListener.openElection();
                break;
            case R.id.card_12:
                mListener.openProperty();
                break;
            case R.id.card_13:
                mListener.openGrievance();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the title and colours left by a section screen
        // are replaced with the home ones.
        mListener.setTitle(""); // pass empty string
        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary),
                getResources().getColor(R.color.homeActivityColorPrimaryDarker));
        mListener.setActionBarFade(1.0F);
        mListener.fadeToColor();
    }
}
