/*
 * Shows one handbook entry as a full-screen dialog whose header moves from the tapped row's
 * position into place when opened and moves back when closed. newInstance stores the header and
 * detail layout ids, title text, icon, header color and the row's window position both in fields
 * and in the arguments bundle. onCreate reloads those values, onCreateView inflates both layouts
 * into the dialog, and onResume plays the opening animation. The icon click and the back key both
 * lead to minimize, which plays the closing animation and then, on the activity's handler,
 * restores the opening index fragment's rows and dismisses the dialog. Both animations share the
 * set field, so starting one cancels the other.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manuelpeinado.fadingactionbar.view.ObservableScrollable;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import dallelor.chdfood.com.smartchandigarh.HandbookActivity;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.DetailFragmentImpCallbacks;
import dallelor.chdfood.com.smartchandigarh.callbacks.HandbookFragmentInteractionListener;
import dallelor.chdfood.com.smartchandigarh.callbacks.Resetable;

import static com.nineoldandroids.view.ViewHelper.getTranslationY;
import static com.nineoldandroids.view.ViewHelper.getY;
import static com.nineoldandroids.view.ViewHelper.setAlpha;
import static com.nineoldandroids.view.ViewHelper.setScaleX;
import static com.nineoldandroids.view.ViewHelper.setScaleY;
import static com.nineoldandroids.view.ViewHelper.setTranslationY;

/**
 * A value of -1 in the title string, icon, color or either position field means that part is left
 * out: no text, icon or color is set, and no opening animation plays.
 */
public class FragmentDetail extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    public static final String TAG = "DETAIL_FRAGMENT";

    private ObservableScrollable scrollView;
    private LinearLayout headingHouse, detailHouse;

    /**
     * Window coordinates of the tapped row, taken by the opener from getLocationInWindow. Only
     * fromY drives the animations, while -1 in either one skips the opening animation.
     */
    private float fromX, fromY;

    /**
     * titleResourceId and detailResourceId are layout ids whose root views must be LinearLayouts,
     * because wireUpWidgets casts them to LinearLayout.
     */
    private int titleResourceId, detailResourceId, titleStringId, titleIconResourceId, titleBgColor;

    private DetailFragmentImpCallbacks impCallbacks;

    // State Variables
    private View root;
    private LayoutInflater inflater;
    private View blackBg;

    /**
     * The running open or close animation. Each new animation cancels it first, so the two never
     * drive the same properties at once.
     */
    private AnimatorSet set;

    /**
     * The hosting activity, set in onAttach. minimize uses its handler to schedule the parent
     * reset and the dismiss.
     */
    private HandbookFragmentInteractionListener mListener;

    /**
     * The values are also kept in the arguments bundle, so onCreate reads them back when the
     * system recreates the fragment. The callback cannot be put in a bundle at all, so a recreated
     * fragment has none.
     */
    public static FragmentDetail newInstance(int titleResourceId, int detailResourceId,
                                             int titleStringId, int titleIconResourceId, int titleBgColor, float x, float y, DetailFragmentImpCallbacks impCallback) {
        FragmentDetail fragment = new FragmentDetail();

        fragment.impCallbacks = impCallback;

        fragment.titleStringId = titleStringId;
        fragment.titleResourceId = titleResourceId;
        fragment.detailResourceId = detailResourceId;
        fragment.titleIconResourceId = titleIconResourceId;
        fragment.titleBgColor = titleBgColor;
        fragment.fromX = x;
        fragment.fromY = y;

        Bundle args = new Bundle();
        // The order here (title layout, detail layout, title string, icon, color) must match the
        // indexes onCreate reads back.
        args.putIntArray("ids", new int[]{titleResourceId, detailResourceId, titleStringId, titleIconResourceId, titleBgColor});
        args.putFloatArray("from", new float[]{x, y});
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the full-screen
        // theme and the missing title to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        // Without arguments the fields keep their Java defaults of 0, not -1, so the opening
        // animation would still run, starting from y 0.
        if (getArguments() != null) {
            int[] ids = getArguments().getIntArray("ids");
            titleResourceId = ids[0];
            detailResourceId = ids[1];
            titleStringId = ids[2];
            titleIconResourceId = ids[3];
            titleBgColor = ids[4];
            fromX = getArguments().getFloatArray("from")[0];
            fromY = getArguments().getFloatArray("from")[1];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment adds the returned view to the dialog
        // itself.
        root = inflater.inflate(R.layout.fragment_detail, container, false);
        this.inflater = inflater;
        // wireUpWidgets reads root and inflater from the fields, so both must be set before this
        // call.
        wireUpWidgets();

        return root;
    }


    private void wireUpWidgets() {

        scrollView = (ObservableScrollable) root.findViewById(R.id.detail_scroll_view);
        headingHouse = (LinearLayout) root.findViewById(R.id.detail_heading_house);
        detailHouse = (LinearLayout) root.findViewById(R.id.detail_detail_house);

        // Each layout is inflated with its house as parent so the house's layout params apply,
        // then added by hand with addView.
        LinearLayout headerView = (LinearLayout) inflater.inflate(titleResourceId, headingHouse, false);
        LinearLayout detailView = (LinearLayout) inflater.inflate(detailResourceId, detailHouse, false);

        headingHouse.addView(headerView);
        detailHouse.addView(detailView);
        blackBg = root.findViewById(R.id.detail_black_bg);

        // The header layout must contain R.id.title when a string id is given and R.id.icon when
        // an icon is given; otherwise findViewById returns null and the setter throws.
        if (titleStringId != -1) {
            TextView heading = (TextView) headerView.findViewById(R.id.title);
            heading.setText(titleStringId);
        }

        if (titleIconResourceId != -1) {
            ImageView iconView = (ImageView) headerView.findViewById(R.id.icon);
            iconView.setImageResource(titleIconResourceId);
            // The icon doubles as the close button: onClick routes its clicks to minimize. Without
            // an icon, only the back key closes the dialog.
            headerView.findViewById(R.id.icon).setOnClickListener(this);
        }

        if (titleBgColor != -1) {
            headerView.setBackgroundColor(titleBgColor);
        }

        // Gives the opener a hook to fill in the inflated detail views; a recreated fragment has
        // no callback.
        if (impCallbacks != null) {
            impCallbacks.onCreateView(root, inflater);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at once with a ClassCastException naming the activity when the activity does
            // not implement the listener.
            mListener = (HandbookFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " HandbookFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so coming back to the app replays the
        // opening animation from the row.
        if (fromX != -1 && fromY != -1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int result = 0;
                    // Looks up the platform's status bar height dimension by name. If it is
                    // missing, result stays 0.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        result = getResources().getDimensionPixelSize(resourceId);
                    }

                    float titleY = getY(headingHouse);

                    // Offset that puts the header's top back over the tapped row, with the status
                    // bar height taken out of fromY. For example, fromY 600, a 72 px bar and
                    // header y 0 give 528, so the header starts 528 px down and
                    // titleTranslateAnimator later brings it back to 0.
                    float translationY = fromY - (result + titleY);

                    setTranslationY(headingHouse, translationY);
                    // Start state before anything animates: background and detail invisible,
                    // header at normal size, and detail slightly enlarged so it can shrink into
                    // place as it fades in.
                    setAlpha(detailHouse, 0);
                    setAlpha(blackBg, 0);
                    setScaleX(headingHouse, 1);
                    setScaleY(headingHouse, 1);

                    setScaleX(detailHouse, 1.08f);
                    setScaleY(detailHouse, 1.08f);

                    DecelerateInterpolator decIterpolator = new DecelerateInterpolator(1.4f);
                    AccelerateDecelerateInterpolator accDecInterpolator = new AccelerateDecelerateInterpolator();
                    AccelerateInterpolator accInterpolator = new AccelerateInterpolator(1.4f);

                    // Animators given only an end value start from the property's current value,
                    // which is why the start state is set directly above.
                    ObjectAnimator bgFadeInAnimation = ObjectAnimator.ofFloat(blackBg, "alpha", 1f);
                    bgFadeInAnimation.setInterpolator(decIterpolator);
                    bgFadeInAnimation.setDuration(400);

                    ObjectAnimator titleScaleUpXAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleX", 1.08f);
                    titleScaleUpXAnimation.setInterpolator(decIterpolator);
                    titleScaleUpXAnimation.setDuration(220);

                    ObjectAnimator titleScaleUpYAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleY", 1.08f);
                    titleScaleUpYAnimation.setInterpolator(decIterpolator);
                    titleScaleUpYAnimation.setDuration(220);

                    ObjectAnimator titleTranslateAnimator = ObjectAnimator.ofFloat(headingHouse, "translationY", 0);
                    titleTranslateAnimator.setInterpolator(accDecInterpolator);
                    titleTranslateAnimator.setDuration(250);

                    ObjectAnimator titleScaleDownXAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleX", 1);
                    titleScaleDownXAnimation.setInterpolator(accInterpolator);
                    titleScaleDownXAnimation.setDuration(200);

                    ObjectAnimator titleScaleDownYAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleY", 1);
                    titleScaleDownYAnimation.setInterpolator(accInterpolator);
                    titleScaleDownYAnimation.setDuration(200);

                    ObjectAnimator detailScaleDownXAnimation = ObjectAnimator.ofFloat(detailHouse, "scaleX", 1);
                    detailScaleDownXAnimation.setInterpolator(accInterpolator);
                    detailScaleDownXAnimation.setDuration(200);

                    ObjectAnimator detailScaleDownYAnimation = ObjectAnimator.ofFloat(detailHouse, "scaleY", 1);
                    detailScaleDownYAnimation.setInterpolator(accInterpolator);
                    detailScaleDownYAnimation.setDuration(200);

                    ObjectAnimator detailFadeInAnimation = ObjectAnimator.ofFloat(detailHouse, "alpha", 1);
                    detailFadeInAnimation.setInterpolator(accInterpolator);
                    detailFadeInAnimation.setDuration(200);

                    if (set != null) {
                        set.cancel();
                    }
                    // Timeline from the start: the header grows to 1.08 while the background fades
                    // in over 400 ms. After the 220 ms grow, the header slides into place until
                    // 470 ms. Then header and detail shrink to 1 while the detail fades in, ending
                    // at 670 ms.
                    set = new AnimatorSet();
                    set.play(titleScaleUpXAnimation)
                            .with(titleScaleUpYAnimation)
                            .with(bgFadeInAnimation);
                    // The slide waits only on the X grow; the Y grow has the same 220 ms, so both
                    // grows end together.
                    set.play(titleTranslateAnimator).after(titleScaleUpXAnimation);

                    set.play(titleScaleDownXAnimation)
                            .with(titleScaleDownYAnimation)
                            .with(detailScaleDownXAnimation)
                            .with(detailScaleDownYAnimation)
                            .with(detailFadeInAnimation)
                            .after(titleTranslateAnimator);

                    set.start();

                }
            });
        }
    }


    void minimize() {

        int result = 0;
        // Same status bar lookup as in onResume; the height is 0 when the dimension is missing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        getTranslationY(headingHouse);
        // Target for the absolute y property, not for translation. For example, fromY 600 and a 72
        // px bar send the header to y 528, back over the tapped row.
        float translationY = fromY - result;

        DecelerateInterpolator decIterpolator = new DecelerateInterpolator(1.4f);

        ObjectAnimator bgFadeOutAnimation = ObjectAnimator.ofFloat(blackBg, "alpha", 0f);
        bgFadeOutAnimation.setInterpolator(decIterpolator);
        bgFadeOutAnimation.setDuration(350);

        ObjectAnimator titleScaleDownXAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleX", 1);
        titleScaleDownXAnimation.setInterpolator(decIterpolator);
        titleScaleDownXAnimation.setDuration(350);

        ObjectAnimator titleScaleDownYAnimation = ObjectAnimator.ofFloat(headingHouse, "scaleY", 1);
        titleScaleDownYAnimation.setInterpolator(decIterpolator);
        titleScaleDownYAnimation.setDuration(350);

        ObjectAnimator titleTranslateAnimator = ObjectAnimator.ofFloat(headingHouse, "y", translationY);
        titleTranslateAnimator.setInterpolator(decIterpolator);
        titleTranslateAnimator.setDuration(350);

        ObjectAnimator detailFadeOutAnimation = ObjectAnimator.ofFloat(detailHouse, "alpha", 0);
        detailFadeOutAnimation.setInterpolator(decIterpolator);
        detailFadeOutAnimation.setDuration(350);

        // Cancels a still-running opening animation so it cannot keep moving the header against
        // this one.
        if (set != null) {
            set.cancel();
        }
        set = new AnimatorSet();

        // All five animations run together for the same 350 ms.
        set.play(titleScaleDownXAnimation)
                .with(titleScaleDownYAnimation)
                .with(bgFadeOutAnimation)
                .with(titleTranslateAnimator)
                .with(detailFadeOutAnimation);

        set.start();

        // The dismiss waits 400 ms, longer than the 350 ms animation, so the closing motion
        // finishes before the dialog is removed, even when the app was left meanwhile.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 400);

        // At 375 ms, after the 350 ms animation and before the 400 ms dismiss, the opening index
        // fragment gets its rows back to full alpha while the dialog is still on screen.
        mListener.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetParentFragment();
            }
        }, 375);
    }

    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            // Only the header icon is registered with this listener, and clicking it closes the
            // detail.
            case R.id.icon:
                minimize();
                break;
        }
    }

    /**
     * Finds the opening index fragment by trying a fixed list of tags in order and taking the
     * first one found; the activity must be a HandbookActivity. The match is cast to Resetable, so
     * each fragment registered under these tags must implement it. With no activity, as after
     * detach, nothing happens.
     */
    void resetParentFragment() {

        Fragment fragment = null;
        Activity activity = getActivity();
        if (activity != null) {
            HandbookActivity parentActivity = (HandbookActivity) activity;

            fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("CONSUMER_POTECTION_INDEX_FRAGMENT");
            if (fragment == null) {

                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("COMPLAINT_INDEX_FRAGMENT");
            }
            if (fragment == null) {

                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("RESPONSIBILITY_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("GUIDE_INDEX_FRAGMENT");
            }
            if (fragment == null) {

                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("JURISDICTION_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("CERT_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("EMAIL_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("PHONE_INDEX_FRAGMENT");
            }

            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("ELECTION_INDEX_FRAGMENT");
            }
            if (fragment == null) {

                // The disaster index is looked up through its TAG constant rather than a string
                // literal.
                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag(FragmentDisasterIndex.TAG);
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("CTU_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("SAMPARK_INDEX_FRAGMENT");
            }
            if (fragment == null) {


                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("PU_INDEX_FRAGMENT");
            }
            if (fragment == null) {

                fragment = parentActivity.getSupportFragmentManager().findFragmentByTag("ADHAR_INDEX_FRAGMENT");
            }

            // With no match, the rows are left as they are.
            if (fragment != null) {
                ((Resetable) fragment).resetAllItemsAlpha();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Dialog d;

    @Override
    public Dialog onCreateDialog(Bundle b) {
        Dialog d = super.onCreateDialog(b);
        // The window background comes from R.drawable.empty, and no title is requested, in line
        // with the STYLE_NO_TITLE set in onCreate.
        d.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Routing keys to onKey lets the back key run the closing animation instead of a plain
        // cancel.
        d.setOnKeyListener(this);
        this.d = d;
        return d;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes on the key press only; its release is consumed too.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                minimize();
            }
            // Both back actions are consumed, which keeps the dialog's default handling from
            // cancelling it without the animation. Other keys return false and pass through.
            handled = true;
        }
        return handled;
    }
}
