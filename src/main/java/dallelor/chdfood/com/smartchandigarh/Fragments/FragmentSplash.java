/*
 * Plays a timed splash animation in a full-screen dialog, then hands control back to the host
 * activity. wireUpWidgets calls start, which hides the title views and logo and, 1200 ms later,
 * slides the titles into place, fades in the logo shadow and builds a spring that drives the logo
 * and shadow scale. Later steps are queued on the host's handler: the spring is released 600 ms
 * after that, and end runs 3000 ms after it. end shrinks the logo and grows the cropped layout,
 * then dismisses and asks the host to fade to its home colours.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.utils.GeneralUtils;
import dallelor.chdfood.com.smartchandigarh.widgets.CroppedRelativeLayout;

public class FragmentSplash extends DialogFragment implements DialogInterface.OnKeyListener {

    public static final String TAG = "SPLASH_FRAGMENT";
    private Handler handler;
    private View root;
    private LayoutInflater inflater;

    /**
     * Host activity, cast in onAttach. It supplies the colour calls and the handler for the later
     * steps, and is cleared in onDetach.
     */
    private HomeFragment.OnHomeFragmentInteractionListener mListener;

    private CroppedRelativeLayout croppedLayout;
    private View title, titleBar, subTitle, logo, logoShadow;
    /**
     * Created in start's delayed runnable and only retuned by end. end is reached only through
     * that runnable, so the spring exists by then.
     */
    Spring spring;

    public FragmentSplash() {
        // Required empty public constructor
    }

    public static FragmentSplash newInstance() {
        FragmentSplash fragment = new FragmentSplash();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogTheme);
        // Bound to the main looper, so the delayed steps touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_splash, container, false);
        this.inflater = inflater;
        wireUpWidgets();

        return root;
    }

    private void wireUpWidgets() {
        title = root.findViewById(R.id.title);
        titleBar = root.findViewById(R.id.bar);
        subTitle = root.findViewById(R.id.sub_title);
        logo = root.findViewById(R.id.logo);
        logoShadow = root.findViewById(R.id.splash_logo_shadow);
        croppedLayout = (CroppedRelativeLayout) root.findViewById(R.id.cropped_layout);
        start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is unchecked, so a host that does not implement the listener throws
        // ClassCastException here.
        mListener = (HomeFragment.OnHomeFragmentInteractionListener) activity;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends the splash. Callbacks that fire afterwards see isVisible false
        // through shouldContinueAnimating and skip end and the colour fade.
        dismiss();
    }

    boolean shouldContinueAnimating() {
        // Guards callbacks queued with delays. It is true only while the fragment is attached and
        // shown.
        return getActivity() != null && isVisible();
    }

    void start() {
        // Puts the host's colours into the splash colours up front; end later switches them to the
        // home colours.
        mListener.setColor(getResources().getColor(R.color.homeActivityColorPrimary), GeneralUtils.darkenColor(0xFF73A7ED, 0.8f));

        // Everything starts hidden: text and shadow transparent, logo at zero scale, cropped
        // layout at fraction 0. The delayed runnable then reveals them.
        ViewHelper.setAlpha(logoShadow, 0f);
        ViewHelper.setAlpha(titleBar, 0f);
        ViewHelper.setAlpha(title, 0f);
        ViewHelper.setAlpha(subTitle, 0f);
        ViewHelper.setScaleX(logo, 0f);
        ViewHelper.setScaleY(logo, 0f);
        croppedLayout.setFraction(0f);

        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If anything in this block throws, the rest of the sequence
                                    // is skipped. When that happens before the last postDelayed,
                                    // end is never queued.
                                    try {
                                        ViewHelper.setAlpha(titleBar, 1f);
                                        ViewHelper.setAlpha(title, 1f);
                                        ViewHelper.setAlpha(subTitle, 1f);
                                        View content = dialog.getWindow().findViewById(android.R.id.content);
                                        // setY works through translationY. These calls place the
                                        // title just above its parent's top, the bar 10 px up and
                                        // the subtitle 60 px past the bottom of the window
                                        // content. Animating translationY back to 0 then slides
                                        // each view into its laid-out position.
                                        ViewHelper.setY(title, -1 * title.getMeasuredHeight());
                                        ViewHelper.setY(titleBar, -10);
                                        ViewHelper.setY(subTitle, content.getMeasuredHeight() + 60);
                                        // Staggered starts: bar at 100 ms, subtitle at 200 ms,
                                        // title at 350 ms, each decelerating over 1250 ms. The
                                        // shadow then fades in from 1300 ms over 1000 ms.
                                        ViewPropertyAnimator.animate(titleBar).setStartDelay(100).translationY(0)
                                                .setInterpolator(new DecelerateInterpolator(3.0f)).setDuration(1250).start();
                                        ViewPropertyAnimator.animate(title).setStartDelay(350).translationY(0)
                                                .setInterpolator(new DecelerateInterpolator(3.0f)).setDuration(1250).start();
                                        ViewPropertyAnimator.animate(subTitle).setStartDelay(200).translationY(0)
                                                .setInterpolator(new DecelerateInterpolator(3.0f)).setDuration(1250).start();

                                        ViewPropertyAnimator.animate(logoShadow).setStartDelay(1300).alpha(1f).setDuration(1000).start();

                                        SpringSystem springSystem = SpringSystem.create();
                                        spring = springSystem.createSpring();
                                        // Tension 75 and friction 6, a lower friction than the
                                        // setting end switches to. The spring starts at 0, so the
                                        // logo stays at zero scale until an end value is set.
                                        SpringConfig config = new SpringConfig(75, 6.0);
                                        spring.setSpringConfig(config);
                                        spring.setCurrentValue(0);
                                        // Each spring step applies the same scale to logo and
                                        // shadow, so both change size together for the rest of the
                                        // splash.
                                        spring.addListener(new SimpleSpringListener() {
                                            @Override
                                            public void onSpringUpdate(Spring spring) {
                                                float value = (float) spring.getCurrentValue();
                                                ViewHelper.setScaleX(logo, value);
                                                ViewHelper.setScaleY(logo, value);
                                                ViewHelper.setScaleX(logoShadow, value);
                                                ViewHelper.setScaleY(logoShadow, value);
                                            }
                                        });

                                        // These timers count from this runnable, which itself runs
                                        // 1200 ms after start. The logo springs toward full size
                                        // at about 1800 ms, and end is called at about 4200 ms,
                                        // only if the splash is still shown.
                                        mListener.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                spring.setEndValue(1);
                                            }
                                        }, 600);

                                        mListener.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (shouldContinueAnimating())
                                                    end();
                                            }
                                        }, 3000);
                                    } catch (Exception e) {
                                    }
                                }
                            }

                , 1200);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void end() {
        // Switches to tension 59 and friction 27 and targets 0.75, so the logo moves from full
        // size toward three quarters while the shadow vanishes in 100 ms.
        SpringConfig config = new SpringConfig(59, 27);
        spring.setSpringConfig(config);
        spring.setEndValue(0.75);
        ViewPropertyAnimator.animate(logoShadow).setStartDelay(0).alpha(0).setDuration(100).start();
        // The cropped layout's fraction runs from 0 to 1.25, accelerating, over 600 ms after a 600
        // ms delay. With end at about 4200 ms, this spans roughly 4800 to 5400 ms after start.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.25f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                croppedLayout.setFraction(((Float) valueAnimator.getAnimatedValue()));

            }
        });
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissal and the host colour fade happen only if the splash is still shown; any
                // exception here is dropped.
                try {
                    super.onAnimationEnd(animation);
                    if (shouldContinueAnimating()) {
                        dismiss();
                        mListener.setToColor(getResources().getColor(R.color.homeActivityColorPrimary), getResources().getColor(R.color.homeActivityColorPrimaryDarker));
                        mListener.fadeToColor();
                    }
                } catch (Exception e) {
                }
            }
        });
        animator.setInterpolator(new AccelerateInterpolator(1.9f));
        animator.setStartDelay(600);
        animator.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.empty);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(this);
        // Kept so start's delayed runnable can measure the window's content view.
        this.dialog = dialog;

        // From Lollipop on, the window draws the status bar itself and paints it with the same
        // darkened colour that start passes to setColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(GeneralUtils.darkenColor(0xFF73A7ED, 0.8f));
        }

        return dialog;
    }

    Dialog dialog;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the back key while the splash is showing
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return false;
    }
}
