/*
 * Shows a download-forms screen with two collapsible sections, Misc and Transfer, where tapping a
 * section's header opens its list and closes the other. The host activity must implement
 * HomeFragment.OnHomeFragmentInteractionListener; onAttach checks this, and onResume uses the
 * listener to set the toolbar title, the drawer toggle and a color fade. onCreateView inflates the
 * layout and then calls wireUpWidgets, which registers this fragment as the headers' click
 * listener and looks up both lists, so onClick can rely on llMisc and llTransfer being set.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentHsbDownloadForms extends Fragment implements View.OnClickListener{

    public static final String TAG = "DOWNLOAD_FORMS";
    private LayoutInflater inflater;
    LinearLayout llMisc,llTransfer;

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is attached
     * to its activity.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private ImageView[] imageViews;

    private View root;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentHsbDownloadForms.
     */
    public static FragmentHsbDownloadForms newInstance() {
        // An empty Bundle is still attached, so getArguments() returns non-null in onCreate.
        FragmentHsbDownloadForms fragment = new FragmentHsbDownloadForms();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentHsbDownloadForms() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time, with a message
            // naming the activity, rather than later on the first listener call.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached activity from being held by this fragment.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resetViews();
        // onResume runs every time the fragment comes back to the front, so the toolbar state is
        // reapplied after another screen has changed it.
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle(this.getString(R.string.download_forms));
        // The base color and its darkened variant (factor .8f) are set first, and fadeToColor is
        // called after them to move to these colors.
        mListener.setToColor(0xFF4C96E1, GeneralUtils.darkenColor(0xFF4C96E1, .8f));
        mListener.fadeToColor();

    }

    private void resetViews() {


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_download_forms, container, false);
        this.inflater = inflater;

        // This must run after root is assigned, because every lookup goes through root.
        wireUpWidgets();



        return root;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void wireUpWidgets() {
        root.findViewById(R.id.tvMisc).setOnClickListener(this);
        root.findViewById(R.id.tvTransfer).setOnClickListener(this);
        llMisc = (LinearLayout) root.findViewById(R.id.llMisc);
        llTransfer = (LinearLayout) root.findViewById(R.id.llTransfer);


    }


    @Override
    public void onClick(View v) {
        // Tapping the header of a section that is already open changes nothing. For example, with
        // Misc GONE, tapping tvMisc shows Misc and hides Transfer; tapping tvMisc again leaves
        // both as they are.
        switch (v.getId())
        {
            case R.id.tvMisc:

                if (llMisc.getVisibility() == View.GONE)
                {
                    llMisc.setVisibility(View.VISIBLE);
                    llTransfer.setVisibility(View.GONE);

                }
                break;
            // This is the last case, so no break is needed after it.
            case R.id.tvTransfer:

                if (llTransfer.getVisibility() == View.GONE)
                {
                    llMisc.setVisibility(View.GONE);
                    llTransfer.setVisibility(View.VISIBLE);
                }

        }
    }
}
