/*
 * Shows a full-screen dialog built from a string array. The first string fills the heading text,
 * and each later string becomes one inflated row. When the fragment resumes, the dark backdrop
 * fades in and the content panel slides up into place. Pressing back runs hide(), which plays the
 * reverse animation and dismisses the dialog only when the panel's animation ends. The array comes
 * from newInstance, and the arguments bundle restores it in onCreate before onCreateView reads it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dallelor.chdfood.com.smartchandigarh.R;

public class FragmentDoYouKnow extends DialogFragment implements
        View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "DYN_FRAGMENT";
    private View root;
    /**
     * Set in onAttach; the attaching activity has to implement this interface or the fragment
     * cannot attach.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;
    private String[] data;
    private View blackBg;
    private LayoutInflater inflater;
    private AnimatorSet set;
    private View layout;
    /**
     * The dialog built in onCreateDialog, whose key listener routes back presses to onKey.
     */
    Dialog d;


    /**
     * The array is also kept in the arguments bundle, so a fragment the system recreates reads it
     * back in onCreate.
     */
    public static FragmentDoYouKnow newInstance(String[] data) {

        FragmentDoYouKnow fragment = new FragmentDoYouKnow();
        fragment.data = data;
        Bundle args = new Bundle();
        args.putStringArray("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDoYouKnow() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only before the dialog is created, which is why it runs here and not
        // in onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        if (getArguments() != null) {
            data = getArguments().getStringArray("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_do_you_know, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        blackBg = root.findViewById(R.id.black_bg);
        layout = root.findViewById(R.id.layout);
        // Element 0 is the heading. For {"A", "B", "C"}, the text view shows "A" and the loop
        // below adds rows for "B" and "C". An empty array leaves the heading as laid out and adds
        // no rows.
        if (data.length>0) {
            TextView t = (TextView) root.findViewById(R.id.text);
            t.setText(data[0]);
        }

        LinearLayout house = (LinearLayout) root.findViewById(R.id.house);
        View child;
        for (int i = 1; i < data.length; i++) {
            // Inflated with no parent, so the row root's own layout attributes are dropped and
            // addView gives it the LinearLayout's default params.
            child = inflater.inflate(R.layout.item_do_you_know, null);
            TextView t = ((TextView) child.findViewById(R.id.text));
            t.setText(data[i]);
            house.addView(child);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A cast failure is rethrown with the activity's description in the message.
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
                // The start state is set first so the animations run from a known point. Both
                // views start transparent, and the panel starts 160 px below its place.
                ViewHelper.setAlpha(blackBg, 0);
                ViewHelper.setAlpha(layout, 0);
                ViewHelper.setTranslationY(layout, 160);
                // The backdrop fades in over 1000 ms, while the panel takes 500 ms, so the panel
                // settles before the dim finishes.
                ViewPropertyAnimator.animate(blackBg)
                        .alpha(1)
                        .setDuration(1000)
                        .setInterpolator(new DecelerateInterpolator(1.2f))
                        .start();
                ViewPropertyAnimator.animate(layout)
                        .alpha(1)
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(1.2f))
                        .setDuration(500)
                        .setListener(null)
                        .start();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog d = super.onCreateDialog(b);
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Routes key events to onKey, which turns back into an animated close.
        d.setOnKeyListener(this);
        this.d = d;
        return d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is consumed so the dialog animates out through hide() instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
            consumed = true;
        }
        return consumed;
    }

    /**
     * The backdrop fades out over 300 ms and the panel over 350 ms, 160 px downward. Dismissal is
     * tied to the panel's longer animation, so both have finished before the dialog goes.
     */
    public void hide() {
        ViewPropertyAnimator.animate(blackBg)
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .start();

        ViewPropertyAnimator.animate(layout)
                .alpha(0).translationY(160)
                .setInterpolator(new DecelerateInterpolator(1.2f))
                .setDuration(350)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FragmentDoYouKnow.this.dismiss();

                    }
                })
                .start();
    }
}
