/*
 * Shows a full-screen loading dialog with a message over a black background that fades in while
 * the content panel slides up. newInstance keeps the message and the dismiss listener in fields.
 * onCreateView sets the text, and onResume runs the entry animation. hide() plays the reverse
 * animation, calls the listener, clears it and then dismisses. If the dialog is destroyed without
 * hide(), onDestroy calls the listener instead, so it fires at most once per instance. The Back
 * key is swallowed, and the host activity must implement HandbookFragmentInteractionListener.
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
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;

public class FragmentLoading extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener{
    public static final String TAG = "LOADING_FRAGMENT";
    /**
     * Set only in newInstance and not saved in the arguments, unlike the empty Bundle passed
     * there.
     */
    private String message;
    private AnimatorSet set;

    /**
     * Called when the dialog goes away, then set to null by hide() so it is not called again.
     */
    private OnDismissListener listener;

    Dialog d;

    public interface OnDismissListener{
        void onDismiss();
    }

    public static FragmentLoading newInstance(String message, OnDismissListener listener) {
        FragmentLoading fragment = new FragmentLoading();
        Bundle args = new Bundle();

        fragment.message = message;
        fragment.listener = listener;

        fragment.setArguments(args);
        return fragment;
    }

    public FragmentLoading() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and a full-screen theme, so the layout's black background can cover the whole
        // screen.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);

        if (getArguments() != null) {
        }
    }

    private View root;
    private View blackBg, layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_loading, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private LayoutInflater inflater;

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.black_bg);
        layout = root.findViewById(R.id.layout);



        TextView messageText = (TextView) root.findViewById(R.id.text);
        messageText.setText(message);
    }

    private HandbookFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement HandbookFragmentInteractionListener; otherwise this
            // throws again, with the activity's name in the message.
            mListener = (HandbookFragmentInteractionListener) activity;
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
                // Resets both views to hidden, with the panel 160 px lower, so the entry animation
                // always starts from the same state.
                ViewHelper.setAlpha(blackBg, 0f);
                ViewHelper.setAlpha(layout, 0f);
                ViewHelper.setTranslationY(layout, 160);

                // The background fades in over 1000 ms and the panel over 500 ms, so the panel is
                // in place before the backdrop is fully dark.
                ViewPropertyAnimator.animate(blackBg).alpha(1f).setDuration(1000).setInterpolator(new DecelerateInterpolator(1.2f)).start();
                ViewPropertyAnimator.animate(layout).alpha(1f).translationY(0).setInterpolator(new DecelerateInterpolator(1.2f)).setDuration(500).setListener(null).start();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        // When hide() was used, the listener was already called in onAnimationEnd and cleared
        // there, so it is not called a second time here.
        if(listener!=null) {
            listener.onDismiss();
        }

        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog d = super.onCreateDialog(b);
        // An empty drawable as the window background means only the layout's own views are drawn.
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setOnKeyListener(this);
        this.d = d;
        return d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes Back so it cannot close the dialog; other keys return false and go on to normal
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return false;
        }
    }

    public void hide(){
        // Reverse of the entry animation: 300 ms for the background, 350 ms for the panel, whose
        // end triggers the dismissal.
        ViewPropertyAnimator.animate(blackBg).alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator(1.2f)).start();
        ViewPropertyAnimator.animate(layout).alpha(0f).translationY(160).setInterpolator(new DecelerateInterpolator(1.2f)).setDuration(350).setListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(listener!=null) {
                    // The host is told before dismiss() runs, while the dialog is still attached.
                    listener.onDismiss();
                    listener = null;
                }

                dismiss();
            }
        }).start();
    }
}
