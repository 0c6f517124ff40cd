/*
 * Shows a full-screen dialog of three phone numbers and dials whichever one the user taps.
 * onCreateView inflates the layout and wires the three text views to onClick. onResume fades in
 * the backdrop and slides the panel up. onCreateDialog hooks the back key to hide, which plays the
 * reverse animation and dismisses the dialog only when it ends.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;

public class FragmentDepNumbers extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "DEP_FRAGMENT";
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private View root, blackBg, layout;
    private LayoutInflater inflater;
    /**
     * Not assigned anywhere in this class.
     */
    private AnimatorSet set;

    public static FragmentDepNumbers newInstance() {
        FragmentDepNumbers fragment = new FragmentDepNumbers();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDepNumbers() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Full-screen theme without a title bar, so the layout's own black background covers the
        // whole screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_dep_numbers, container, false);
        this.inflater = inflater;

        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.black_bg);
        layout = root.findViewById(R.id.layout);
        // The three text views share this fragment as their listener, and onClick tells them apart
        // by id.
        root.findViewById(R.id.text0).setOnClickListener(this);
        root.findViewById(R.id.text1).setOnClickListener(this);
        root.findViewById(R.id.text2).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement HomeFragment.OnHomeFragmentInteractionListener;
            // otherwise the cast failure is rethrown with the activity's text in the message.
            mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " HandbookFragmentInteractionListener");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets both views to hidden, and the panel to 160 px lower, before animating, so
                // the entrance plays from the start on each resume.
                ViewHelper.setAlpha(blackBg, 0f);
                ViewHelper.setAlpha(layout, 0f);
                ViewHelper.setTranslationY(layout, 160f);
                // Backdrop fades in over 1000 ms while the panel fades in and slides up to its
                // resting place in 500 ms, so the panel settles first.
                ViewPropertyAnimator.animate(blackBg).alpha(1f).setDuration(1000).setInterpolator(new DecelerateInterpolator(1.2f)).start();
                ViewPropertyAnimator.animate(layout).alpha(1f).translationY(0f).setInterpolator(new DecelerateInterpolator(1.2f)).setDuration(500).setListener(null).start();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text1:
                // The number dialed is the label's current text, so changing a number in the
                // layout changes what gets dialed, with no separate table to update.
                GeneralUtils.dialNumber(((TextView) root.findViewById(R.id.text1)).getText() + "", getActivity());
                break;
            case R.id.text0:
                GeneralUtils.dialNumber(((TextView) root.findViewById(R.id.text0)).getText() + "", getActivity());
                break;
            case R.id.text2:
                GeneralUtils.dialNumber(((TextView) root.findViewById(R.id.text2)).getText() + "", getActivity());
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog alertDialog = super.onCreateDialog(savedInstanceState);
        // Replaces the dialog window's background with the empty drawable, leaving only the
        // inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Routes key presses to onKey, which takes over the back key.
        alertDialog.setOnKeyListener(this);
        dialog = alertDialog;
        return alertDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key, so the dialog is not closed at once and hide can
        // play its exit animation first; other keys return false and keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        }
        return false;
    }

    // Animates the dialog out, then dismisses it
    public void hide() {
        // Backdrop fades out in 300 ms, and the panel fades and drops 160 px in 350 ms; dismiss
        // runs only when the longer panel animation ends, so both finish on screen.
        ViewPropertyAnimator.animate(blackBg).alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator(1.2f)).start();
        ViewPropertyAnimator.animate(layout).alpha(0f).translationY(160f).setInterpolator(new DecelerateInterpolator(1.2f)).setDuration(350).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();

            }
        }).start();
    }


    public interface OnDismissListener {
        public void onDismiss();
    }
}
