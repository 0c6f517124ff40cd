/*
 * Shows a scrollable index of three election services. Tapping one asks the handbook host to show
 * its detail page, passing the tile's window position, and then fades the tile out. The fields
 * layoutId, scrollViewId, optionsIds, titleIds and detailIds are package-visible, so a subclass
 * constructor can replace them before onCreateView reads them; the e-mail index reuses this screen
 * that way. resetAllItemsAlpha, from Resetable, makes every tile visible again.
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

/**
 * Index of election services, in the style of {@link FragmentPhoneIndex}. Tapping one opens its
 * detail through the host activity and then hides the tapped tile.
 */
public class FragmentElectionIndex extends Fragment implements View.OnClickListener, OnScrollChangedCallback, Resetable {
    public static final String TAG="ELECTION_INDEX_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;
    private View root;
    //ELECTION INDEX: its layout, options, their titles and detail layouts, index for index
    int layoutId=R.layout.fragment_election_index;
    int scrollViewId=R.id.election_scroll_view;
    /**
     * These three arrays must have equal lengths, because onClick uses an option's index to pick
     * its title and its detail layout.
     */
    int optionsIds[]={R.id.election_option_a,R.id.election_option_b,R.id.election_option_c};
    int titleIds[]={R.string.election_title_a,R.string.election_title_b,R.string.election_title_c};
    int detailIds[]={R.layout.part_voter_registration,R.layout.part_voter_id,R.layout.part_polling_booth};
    private ObservableScrollable scrollView;
    private View[] options;
    /**
     * Passed to showDetail for every option; it does nothing with the created detail view.
     */
    private DetailFragmentImpCallbacks callback=new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }
    };

    public static FragmentElectionIndex newInstance() {
        FragmentElectionIndex fragment = new FragmentElectionIndex();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public FragmentElectionIndex() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root= inflater.inflate(layoutId, container, false);
        scrollView= (ObservableScrollable) root.findViewById(scrollViewId);
        scrollView.setOnScrollChangedCallback(this);
        // Rebuilt with each view, so it always matches optionsIds; an id missing from the layout
        // would fail at setOnClickListener.
        options=new View[optionsIds.length];
        for (int i = 0; i < optionsIds.length; i++) {
            options[i] = root.findViewById(optionsIds[i]);
            options[i].setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // The title and icon are reset both on attach and on detach.
            mListener.setTitle("");
            mListener.setIcon(-1);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Called before mListener is cleared, since these calls need the listener to still be set.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Loops over the ids instead of switching on constants, so ids supplied by a subclass work
        // too; the matching index i selects the title and the detail layout.
        for (int i = 0; i < optionsIds.length; i++) {
            if (v.getId() == optionsIds[i]) {
                // showDetail receives the tile's window x and y. The title colour alternates by
                // index: option a (i=0) gets 0xFFF4F4F4 and option b (i=1) gets 0xFFE6E6E6.
                int[] xy=new int[2];
                options[i].getLocationInWindow(xy);
                // Titles alternate between two grey backgrounds, as in the phone index.
                mListener.showDetail(R.layout.part_detail_heading, detailIds[i], titleIds[i],
                        R.drawable.ic_action_image_down, i % 2 == 0 ? 0xFFF4F4F4 : 0xFFE6E6E6, xy[0], xy[1], callback);
                // A final copy, so the delayed Runnable can reach the tapped tile.
                final View option=options[i];
                // The tapped tile is hidden once the detail has started appearing.
                mListener.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Alpha 0 hides the tile while keeping its place in the layout;
                        // resetAllItemsAlpha undoes this.
                        ViewHelper.setAlpha(option, 0f);
                    }
                },70);
            }
        }
    }

    /**
     * Scroll events are received but ignored.
     */
    @Override
    public void onScroll(int left, int scrollPosition) {
    }

    @Override
    public void resetAllItemsAlpha() {
        // Needs onCreateView to have run, since options is built there.
        for (int i = 0; i < options.length; i++) {
            ViewHelper.setAlpha(options[i],1f);
        }
    }
}
