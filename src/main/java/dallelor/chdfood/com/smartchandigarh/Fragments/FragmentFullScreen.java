/*
 * Shows one Click's large image full screen in a zoomable image view, with a progress wheel while
 * Universal Image Loader fetches it and an overlay of caption, place, description and likes.
 * newInstance parcels the Click into the arguments, onCreate reads it back, and onCreateView
 * builds every widget from it, so the arguments must carry it before the view is made. Touching
 * the screen, or the image finishing its load, fades the overlay in and then out again. The host
 * activity must implement ToolbarCallback and LikeCallback: onAttach casts to both, onResume
 * drives the toolbar colour, and onDetach drops both references.
 */
package dallelor.chdfood.com.smartchandigarh.Fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import dallelor.chdfood.com.smartchandigarh.Feed.Click;
import dallelor.chdfood.com.smartchandigarh.Feed.FeedImageDisplayer;
import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.LikeCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.ToolbarCallback;
import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.ClickZoomTouchListener;
import dallelor.chdfood.com.smartchandigarh.widgets.TouchImageView;

public class FragmentFullScreen extends Fragment {

    public static final String TAG = "FULL_SCREEN_FRAGMENT";
    private View root;
    private LayoutInflater inflater;
    /**
     * Set only in onCreate from the "click" argument; a fragment built without newInstance leaves
     * it null, and onCreateView then fails on its first dereference in assignInfo.
     */
    private Click click;
    TouchImageView imageView;
    ProgressWheel progress;
    RelativeLayout overlayHouse;
    /**
     * Holds the running fade sequence so the next touch can cancel it before starting a fresh one;
     * null until the first touch.
     */
    AnimatorSet animator;
    ToolbarCallback toolbarCallback;
    LikeCallback likeCallback;

    public FragmentFullScreen() {
    }

    public static FragmentFullScreen newInstance(Click click) {
        FragmentFullScreen fragment = new FragmentFullScreen();
        // The click is kept in the Bundle, so a fragment recreated by the system after process
        // death or a config change still has it.
        Bundle args = new Bundle();
        args.putParcelable("click", click);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            click = getArguments().getParcelable("click");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_full_screen, container, false);
        this.inflater = inflater;
        wireUpWidgets();
        return root;
    }

    private void wireUpWidgets() {
        imageView = (TouchImageView) root.findViewById(R.id.image);
        progress = (ProgressWheel) root.findViewById(R.id.progress_wheel);
        progress.setLinearProgress(true);

        overlayHouse = (RelativeLayout) root.findViewById(R.id.overlay_house);

        root.findViewById(R.id.touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts a fade, so a drag or pinch on the image does not
                // restart the animation on every move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (animator != null)
                        animator.cancel();

                    // With a single target value the animator starts from the overlay's current
                    // alpha, so a touch during a fade continues from where the cancelled set left
                    // it.
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(overlayHouse, "alpha", 1f);
                    fadeIn.setDuration(1000);

                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(overlayHouse, "alpha", 0f);
                    fadeOut.setDuration(1000).setStartDelay(2000);

                    animator = new AnimatorSet();
                    // The timeline is fade in over 0 to 1000 ms, hold fully visible for 2000 ms,
                    // then fade out from 3000 to 4000 ms, so the overlay is hidden again about
                    // four seconds after the last press.
                    animator.play(fadeOut).after(fadeIn);
                    animator.start();
                }
                // Returning false leaves the gesture unconsumed, so the touch still reaches the
                // zoomable image below.
                return false;
            }
        });

        // The text and like button are filled in before the image request starts, so the overlay
        // is complete while the picture is still loading.
        assignInfo();

        // An empty drawable shows while loading, and results are cached in memory and on disk.
        // EXIF orientation is applied, and RGB_565 decodes at two bytes per pixel instead of four
        // for ARGB_8888, halving bitmap memory for a large image.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FeedImageDisplayer(340))
                .build();

        ImageLoader.getInstance().displayImage(click.imageBigLink, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Each new load resets the wheel to zero and makes it visible; it is hidden again
                // on both failure and completion.
                progress.setProgress(0);
                ViewHelper.setAlpha(progress, 1);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ViewHelper.setAlpha(progress, 0);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ViewHelper.setAlpha(progress, 0);
                // simulate a touch so the overlay briefly shows once the image is loaded
                root.findViewById(R.id.touch).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // The byte counts are turned into a fraction for the wheel, e.g. 512 of 2048 bytes
                // read gives 0.25.
                progress.setProgress(((float) current) / total);
            }
        });
    }

    /**
     * Copies the Click's fields into the overlay views; the like count is turned into text by
     * string concatenation.
     */
    void assignInfo() {
        ((TextView) root.findViewById(R.id.title)).setText(click.caption);
        ((TextView) root.findViewById(R.id.location)).setText(click.place);
        ((TextView) root.findViewById(R.id.dis)).setText(click.des);
        ((TextView) root.findViewById(R.id.like_count)).setText(click.likeCount + "");
        ((ImageView) root.findViewById(R.id.like_heart)).setImageResource(click.likedByYou ? R.drawable.heart_dark : R.drawable.heart_line_light);
        root.findViewById(R.id.like_house).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count and heart are re-read from the same Click right after the callback, so
                // the view changes only if the callback updated that object before returning.
                likeCallback.onLikeClicked(click);
                ((TextView) root.findViewById(R.id.like_count)).setText(click.likeCount + "");
                ((ImageView) root.findViewById(R.id.like_heart)).setImageResource(click.likedByYou ? R.drawable.heart_dark : R.drawable.heart_line_light);
            }
        });
        root.findViewById(R.id.like_house).setOnTouchListener(new ClickZoomTouchListener(0.8f, 100));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed; if the activity lacks either interface, the
            // ClassCastException is rethrown with the activity's string as its message.
            toolbarCallback = (ToolbarCallback) activity;
            likeCallback = (LikeCallback) activity;
        } catch (ClassCastException e) {

            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground targets colour 0 and opaque black, then starts the fade.
        toolbarCallback.setToColor(0, 0xFF000000);
        toolbarCallback.fadeToColor();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, both callbacks are null, so a like tap or resume arriving then would throw
        // a NullPointerException.
        toolbarCallback = null;
        likeCallback = null;
    }


}
