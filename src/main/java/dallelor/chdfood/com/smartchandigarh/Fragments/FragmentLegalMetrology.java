/*
 * Shows the legal metrology screen, which has two buttons. One passes a help request to the host,
 * and the other asks in a dialog whether the user has a photo to attach. Answering yes opens
 * ActivityIntermidiate to take a picture and first records its output Uri with the host through
 * SwatchPhotoListener. Answering no replaces the shared container with
 * FragmentLegalMetrologyUpload without an image. Each time it resumes, the screen retints the host
 * toolbar and clears its title.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import dallelor.chdfood.com.smartchandigarh.ActivityIntermidiate;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedUtils;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.SwatchPhotoListener;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentLegalMetrology extends Fragment implements View.OnClickListener {
    public static final String TAG = "Fragment_legal_metrology";

    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private SwatchPhotoListener photoCallback;
    private LayoutInflater inflater;
    private View root;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts sit in one try, so a host missing either interface fails here. The message
        // names only the first interface.
        try {
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
            photoCallback = (SwatchPhotoListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHomeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        photoCallback = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment FragmentLegalMetrology.
     */
    public static FragmentLegalMetrology newInstance() {
        FragmentLegalMetrology fragment = new FragmentLegalMetrology();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLegalMetrology() {
        // Required empty public constructor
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
        mListener.setToggleStateToDrawer(false);
        mListener.setToolbarTitle("");
        // Opaque teal toolbar colour, with a darker variant from GeneralUtils.darkenColor at
        // factor 0.8, faded in on every resume.
        mListener.setToColor(0xFF33A9A0, GeneralUtils.darkenColor(0xFF33A9A0,
                0.8f));

        mListener.fadeToColor();
    }

    private void resetViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_legal_meteoroly_a, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void wireUpWidgets() {
        // Both ids must exist in the inflated layout, and onClick tells the two buttons apart by
        // these ids.
        root.findViewById(R.id.click).setOnClickListener(this);
        root.findViewById(R.id.contact_us).setOnClickListener(this);
    }

    void click() {
        // Both button colours are set to white. YES leads to clickAPic and NO leads to
        // openUploadWithoutPic.
        MaterialDialog ques = new MaterialDialog.Builder(getActivity()).
                title(R.string.attach_a_pic).
                content(R.string.do_u_have_pic).positiveColor(0xFFFFFFFF).
                        negativeColor(0xFFFFFFFF).positiveText("YES").negativeText("NO").callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                clickAPic();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                openUploadWithoutPic();
            }
        }).build();

        ques.show();

    }

    private void clickAPic() {
        try {
            Intent intent = new Intent(getActivity(), ActivityIntermidiate.class);
            intent.putExtra(ActivityIntermidiate.KEY_INTENT, ActivityIntermidiate.INTENT_CLICK);
            // The output Uri is created and handed to the host before launching, so the host knows
            // where the image goes when the result comes back.
            Uri fileUri = FeedUtils.getOutputMediaFileUri(FeedUtils.MEDIA_TYPE_IMAGE);
            photoCallback.lastOutputUri(fileUri);
            photoCallback.forSwatch(false);
            intent.putExtra("output", fileUri);
            // Started from the activity, so the activity rather than this fragment receives the
            // result for request code 1198.
            getActivity().startActivityForResult(intent, 1198);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.app_unavail,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openUploadWithoutPic() {
        // A null argument opens the upload screen with no photo attached.
        Fragment fragmentLegalMetrologyUpload = FragmentLegalMetrologyUpload.newInstance(null);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The upload screen fades in and replaces this fragment. The back-stack entry lets Back
        // return here.
        fragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.frame_container,
                        fragmentLegalMetrologyUpload,
                        "fragmentLegalMetrologyUpload").addToBackStack("somethinganother")
                .commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Views other than these two buttons are ignored.
        switch (v.getId()) {
            case R.id.contact_us:
                mListener.openCompHelp();
                break;
            case R.id.click:
                click();
                break;
        }
    }


}
