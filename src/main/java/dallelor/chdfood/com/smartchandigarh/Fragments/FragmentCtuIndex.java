/*
 * Builds a screen with three option views, each of which calls a different host navigation method
 * when tapped. The host activity must implement HandbookFragmentInteractionListener; its title is
 * cleared on attach, resume and detach, and its toolbar background fades out on resume. The scroll
 * view reports scroll changes to onScroll, whose body is empty.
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
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

/**
 * Landing page for the bus section with three options: fare detail, route list and route finder.
 */
public class FragmentCtuIndex extends Fragment implements View.OnClickListener, SlideShowView.SlideChangeCallback, OnScrollChangedCallback, Resetable {


    public static final String TAG = "CTU_INDEX_FRAGMENT";
    /**
     * Index-aligned with ctuOptions: entry i holds the view found for ctuOptionsIds[i].
     */
    private int[] ctuOptionsIds = {R.id.ctu_option_a, R.id.ctu_option_b, R.id.ctu_option_c};
    private View[] ctuOptions;
    private LayoutInflater               inflater;
    private HandbookFragmentInteractionListener mListener;
    private View                                root;
    private ObservableScrollable        scrollView;
    private   View      labelHouse;
    private   View      header;
    /**
     * A callback whose onCreateView has an empty body; showDetail reads it but never calls it.
     */
    private DetailFragmentImpCallbacks callback = new DetailFragmentImpCallbacks() {

        @Override
        public void onCreateView(View root, LayoutInflater inflater) {

        }
    };

    public FragmentCtuIndex() {

    }

    public static FragmentCtuIndex newInstance() {
        FragmentCtuIndex fragment = new FragmentCtuIndex();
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
        root = inflater.inflate(R.layout.fragment_ctu_index, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        labelHouse = root.findViewById(R.id.ctu_label_house);
        header = root.findViewById(R.id.ctu_header);
        // onCreateView runs on the UI thread, so runOnUiThread calls onScroll at once rather than
        // queueing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScroll(- 1, - 999);
            }
        });

        scrollView = (ObservableScrollable) root.findViewById(R.id.ctu_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
        ctuOptions = new View[ctuOptionsIds.length];
        for (int i = 0; i < ctuOptionsIds.length; i++) {
            ctuOptions[i] = root.findViewById(ctuOptionsIds[i]);
            ctuOptions[i].setOnClickListener(this);
        }
    }

    boolean doNotUpdateActionBarTrans = false;

    @Override
    public void onSlideChange(int i) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HandbookFragmentInteractionListener) activity;
            // The title and icon are reset as soon as the fragment attaches, before any view
            // exists.
            mListener.setTitle("");
            mListener.setIcon(-1);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mListener.setTitle("");
        mListener.fadeOutToolbarBg();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host's icon and title are reset while the listener is still set, and only then is it
        // cleared.
        mListener.setIcon(-1);
        mListener.setTitle("");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Option b and option c share one case body; every handled id is passed on to showDetail,
        // which picks the target.
        switch (v.getId()) {
        case R.id.ctu_option_a:
            showDetail(v.getId());
            break;
        case R.id.ctu_option_b:
        case R.id.ctu_option_c:
            showDetail(v.getId());
            break;
        }
    }

    /**
     * Option a opens the fare detail, option b calls openCtu and option c opens the route finder.
     */
    private void showDetail(int id) {
        DetailFragmentImpCallbacks callback = this.callback;
        switch (id) {
        case R.id.ctu_option_a: {
            mListener.openCtuFareDetail();
        }
        break;
        case R.id.ctu_option_b: {
            mListener.openCtu();
        }
        break;
        case R.id.ctu_option_c: {
            mListener.openCtuFind();
        }
        break;
        }
    }

    @Override
    public void onScroll(int l, int scrollPosition) {
    }

    /**
     * Sets every option back to full opacity; ctuOptions is built in wireUpWidgets, so this needs
     * onCreateView to have run first.
     */
    @Override
    public void resetAllItemsAlpha() {
        for (int i = 0; i < ctuOptions.length; i++)
            ViewHelper.setAlpha(ctuOptions[i], 1);
    }

    /**
     * When run, sets the alpha of the view under root with the stored id to 0, hiding it while it
     * keeps its place in the layout.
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
