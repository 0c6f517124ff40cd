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
 * Index of e-mail address categories, the twin of {@link FragmentPhoneIndex}. Tapping one opens its
 * detail through the host activity and then hides the tapped tile.
 */
public class FragmentEmailIndex extends Fragment implements View.OnClickListener, OnScrollChangedCallback, Resetable {
    public static final String TAG="EMAIL_INDEX_FRAGMENT";

    private HandbookFragmentInteractionListener mListener;
    private View root;
    //EMAIL INDEX: options, their titles and detail layouts, index for index
    private int emailOptionsIds[]={R.id.email_option_a,R.id.email_option_b,R.id.email_option_c};
    private int titleIds[]={R.string.email_title_a,R.string.email_title_b,R.string.email_title_c};
    private int detailIds[]={R.layout.part_email_admin,R.layout.part_email_police,R.layout.part_email_mc};
    private ObservableScrollable scrollView;
    private View[] emailOptions;
    private DetailFragmentImpCallbacks callback=new DetailFragmentImpCallbacks() {
        @Override
        public void onCreateView(View root, LayoutInflater inflater) {
        }
    };

    public static FragmentEmailIndex newInstance() {
        FragmentEmailIndex fragment = new FragmentEmailIndex();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public FragmentEmailIndex() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root= inflater.inflate(R.layout.fragment_email_index, container, false);
        scrollView= (ObservableScrollable) root.findViewById(R.id.email_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
        emailOptions=new View[emailOptionsIds.length];
        for (int i = 0; i < emailOptionsIds.length; i++) {
            emailOptions[i] = root.findViewById(emailOptionsIds[i]);
            emailOptions[i].setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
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
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < emailOptionsIds.length; i++) {
            if (v.getId() == emailOptionsIds[i]) {
                int[] xy=new int[2];
                emailOptions[i].getLocationInWindow(xy);
                // Titles alternate between two grey backgrounds, as in the phone index.
                mListener.showDetail(R.layout.part_detail_heading, detailIds[i], titleIds[i],
                        R.drawable.ic_action_image_down, i % 2 == 0 ? 0xFFF4F4F4 : 0xFFE6E6E6, xy[0], xy[1], callback);
                final View option=emailOptions[i];
                // The tapped tile is hidden once the detail has started appearing.
                mListener.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.setAlpha(option, 0f);
                    }
                },70);
            }
        }
    }

    @Override
    public void onScroll(int left, int scrollPosition) {
    }

    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < emailOptions.length; i++) {
            ViewHelper.setAlpha(emailOptions[i],1f);
        }
    }
}
