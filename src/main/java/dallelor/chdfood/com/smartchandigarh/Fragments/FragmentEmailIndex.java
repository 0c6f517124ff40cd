package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.os.Bundle;

import dallelor.chdfood.com.smartchandigarh.R;

/**
 * Index of e-mail address categories, the twin of {@link FragmentPhoneIndex}: the election index's
 * screen with its own layout, options, titles and detail pages.
 */
public class FragmentEmailIndex extends FragmentElectionIndex {
    public static final String TAG="EMAIL_INDEX_FRAGMENT";

    public static FragmentEmailIndex newInstance() {
        FragmentEmailIndex fragment = new FragmentEmailIndex();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Runs before any lifecycle method, so onCreateView and onClick see the e-mail layout and
     * arrays. The three arrays stay equal in length, index for index.
     */
    public FragmentEmailIndex() {
        layoutId=R.layout.fragment_email_index;
        scrollViewId=R.id.email_scroll_view;
        optionsIds=new int[]{R.id.email_option_a,R.id.email_option_b,R.id.email_option_c};
        titleIds=new int[]{R.string.email_title_a,R.string.email_title_b,R.string.email_title_c};
        detailIds=new int[]{R.layout.part_email_admin,R.layout.part_email_police,R.layout.part_email_mc};
    }
}
