/*
 * Shows downloaded images in a custom view as a slide show that slowly pans each image and
 * cross-fades between them. loadAndDisplayImages resets the show and requests only the first url.
 * When that bitmap arrives, the loader listener builds a Displayer, starts it and then requests
 * the other urls, and each later arrival recomputes the source rects. The Displayer drives two
 * layers, A and B, with staggered repeating animators: each pass shifts a layer left, raises it
 * and fades it in, and moves it to its next bitmap while the other layer is drawn over it. The
 * view's onDraw hands the canvas to the current Displayer, and stop ends both the animation and
 * any pending loads.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import dallelor.chdfood.com.smartchandigarh.R;
import dallelor.chdfood.com.smartchandigarh.callbacks.ImageLoadingListenerAdapter;
import dallelor.chdfood.com.smartchandigarh.utils.DisplayOptionsHelper;

public class SlideShowView extends View {

    /**
     * One slot per url, in the same order; a slot stays null until its image has loaded, and the
     * whole array is replaced by each new load and cleared by stop.
     */
    private Bitmap[] bitmaps;
    private String[] links;

    /**
     * Null until the first image has loaded; each new load gets a new one, after the previous one
     * has been stopped.
     */
    private Displayer displayer;
    private boolean roundCorner = true;

    public SlideShowView(Context context) {
        super(context);
    }


    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the given images and starts the slide show once the first one is loaded.
     *
     * @param callback a SlideChangeCallBack object, set null if not needed
     * @param links    array of image url
     */
    public void loadAndDisplayImages(SlideChangeCallback callback, String... links) {
        // Stopping first keeps the old show's animators from drawing or reporting slide changes
        // while the new images load.
        if (displayer != null) {
            displayer.stop();
        }

        // The copy means later changes to the caller's array do not change which urls are loaded;
        // links must hold at least one url, because startImageLoading reads links[0].
        this.links = links.clone();
        // A new array also makes listeners from an earlier call drop their results, since they
        // compare against the array they were created with.
        bitmaps = new Bitmap[links.length];
        startImageLoading(callback);
    }

    public void stop() {
        if (displayer != null) {
            displayer.stop();
        }

        // Nulling the array makes any load still in flight discard its bitmap, and with no
        // displayer onDraw draws nothing.
        displayer = null;
        bitmaps = null;
    }

    private void startImageLoading(SlideChangeCallback callback) {
        // The size is read at call time, so before the view is measured the decode target is 0 by
        // 0.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        ImageSize targetSize = new ImageSize(width, height); // result Bitmap will be fit to this size
        // Only the first url is requested here; the listener for index 0 requests the rest once
        // the show has started.
        ImageLoader.getInstance().loadImage(links[0], targetSize, DisplayOptionsHelper.getNewsCardImageDisplayOptions(getContext()),
                new MyImageLoaderListener(0, callback));
    }


    /**
     * Read on every draw, so a change shows on the next redraw; this setter does not invalidate
     * the view itself.
     */
    public void setRoundCorner(boolean isEnable) {
        this.roundCorner = isEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (displayer != null) {
            displayer.onDraw(canvas);
        }
    }

    /**
     * Holds the animation state for one run of the show. Once stopped it neither draws nor reacts
     * to animator events, so a new Displayer is created for each run instead of restarting this
     * one.
     */
    private class Displayer {
        Paint paint;

        /**
         * Slots in bitmaps that each layer draws; each pointer is advanced to the slot after the
         * other's, so the two layers walk the array alternately.
         */
        private int pointerA;
        private int pointerB;

        /**
         * Counts fades, wrapping at the number of slots; it starts at -1 so the first fade reports
         * 0.
         */
        int slideIndex;

        boolean stopped = false;

        /**
         * Pan distance; offsetXA and offsetXB run from 0 up to it and shift their layer left by
         * that many pixels.
         */
        int translationX;
        int offsetXA;
        int offsetXB;

        int alphaA;
        int alphaB;

        /**
         * Set when a layer advances its pointer in a cycle, so the advance happens once per cycle,
         * and cleared early in the next cycle.
         */
        boolean aIsShowing;
        boolean bIsShowing;

        /**
         * True while A is drawn over B; a layer's translate start or repeat raises that layer.
         */
        boolean AAbove = true;

        Path clipPath;

        private Rect tempRect;
        private Rect rectDest;
        private Rect rectSrcA;
        private Rect rectSrcB;

        private ValueAnimator translateAnimatorA;
        private ValueAnimator translateAnimatorB;

        private ValueAnimator alphaAnimatorA;
        private ValueAnimator alphaAnimatorB;

        private SlideChangeCallback slideChangeCallback;

        public void display(SlideChangeCallback callback) {
            // Without the first bitmap there is nothing to show, so no animators are created.
            if (stopped || bitmaps[0] == null) {
                return;
            }

            this.slideChangeCallback = callback;

            paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);

            // Values are set first because the translate animators take translationX as their end
            // value.
            initializeValues();

            initAnimatorsA();
            initAnimatorsB();

            translateAnimatorA.start();
            AAbove = true;
            translateAnimatorB.start();
        }

        private void initializeValues() {
            // For example, a 400 px wide view pans by 100 px, and the destination rect is then 500
            // px wide.
            translationX = (int) (getMeasuredWidth() / 4f);
            pointerA = 0;
            updatePointerB();
            offsetXA = 0;
            offsetXB = 0;
            alphaA = 0;
            alphaB = 0;
            aIsShowing = false;
            bIsShowing = false;
            slideIndex = -1;

            computeRectA();
            computeRectB();
        }


        /**
         * Crops the source from its top-left corner to the destination's aspect ratio. For
         * example, a 500x300 destination and a 1000x800 bitmap give a 1000x600 source, and a
         * 1000x400 bitmap gives a 666x400 source. If the slot
         * is still null, the previous rects are kept.
         */
        private void computeRectA() {
            if (bitmaps[pointerA] == null) {
                return;
            }

            // The destination is wider than the view by translationX, so shifting it left by up to
            // translationX leaves no gap on the right.
            int destW = getMeasuredWidth() + translationX;
            int destH = getMeasuredHeight();
            // rectDest is shared by both layers and by the draw methods, which move it in place.
            rectDest = new Rect(0, 0, destW, destH);
            if ((float) bitmaps[pointerA].getWidth() / bitmaps[pointerA].getHeight() > (float) destW / destH) {
                rectSrcA = new Rect(0, 0, (int) ((float) destW * bitmaps[pointerA]//src
                        .getHeight() / destH), bitmaps[pointerA].getHeight());

            } else {
                rectSrcA = new Rect(0, 0, bitmaps[pointerA].getWidth(),//src
                        (int) ((float) destH * bitmaps[pointerA].getWidth() / destW));
            }

        }

        /**
         * Same crop as computeRectA, for the slot B points at.
         */
        private void computeRectB() {
            if (bitmaps[pointerB] == null) {
                return;
            }

            int destW = getMeasuredWidth() + translationX;
            int destH = getMeasuredHeight();
            rectDest = new Rect(0, 0, destW, destH);
            if ((float) bitmaps[pointerB].getWidth() / bitmaps[pointerB].getHeight() > (float) destW / destH) {
                rectSrcB = new Rect(0, 0, (int) ((float) destW * bitmaps[pointerB]//src
                        .getHeight() / destH), bitmaps[pointerB].getHeight());

            } else {
                rectSrcB = new Rect(0, 0, bitmaps[pointerB].getWidth(),//src
                        (int) ((float) destH * bitmaps[pointerB].getWidth() / destW));
            }

        }

        /**
         * Wraps to 0 at the end, so with a single image both layers show slot 0.
         */
        private void updatePointerB() {
            pointerB = pointerA + 1;

            if (pointerB >= bitmaps.length) {
                pointerB = 0;
            }
        }

        /**
         * With 3 slots and pointerB at 1, A moves to 2; with pointerB at 2 it wraps to 0.
         */
        private void updatePointerA() {
            pointerA = pointerB + 1;

            if (pointerA >= bitmaps.length) {
                pointerA = 0;
            }
        }

        /**
         * A's 9000 ms cycle raises A and fades it in on start and on each repeat, and moves A to
         * its next image once past 65 % of the cycle.
         */
        private void initAnimatorsA() {
            translateAnimatorA = ValueAnimator.ofInt(0, translationX);
            translateAnimatorA.setDuration(9000);
            translateAnimatorA.setRepeatMode(ValueAnimator.RESTART);
            translateAnimatorA.setRepeatCount(ValueAnimator.INFINITE);
            translateAnimatorA.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    if (!stopped) {
                        AAbove = true;
                        alphaAnimatorA.start();
                    }
                }

                public void onAnimationRepeat(Animator animation) {
                    if (!stopped) {
                        AAbove = true;
                        alphaAnimatorA.start();
                    }
                }
            });
            translateAnimatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    if (stopped) {
                        return;
                    }

                    // Clearing the flag near the start of each cycle re-arms the advance below.
                    if (animation.getAnimatedFraction() < .25 && aIsShowing) {
                        aIsShowing = false;
                    }

                    // At 65 % of 9000 ms, 5850 ms in, B has started 4500 ms into A's cycle and
                    // finished its 800 ms fade at 5300 ms, so A's image changes while B is drawn
                    // over it.
                    if (animation.getAnimatedFraction() > .65 && !aIsShowing) {
                        updatePointerA();
                        computeRectA();
                        aIsShowing = true;
                    }

                    offsetXA = (Integer) animation.getAnimatedValue();
                    invalidate();


                }
            });
            translateAnimatorA.setInterpolator(new LinearInterpolator());


            // The fade ends at 255 and stays there, so the layer remains opaque until its next
            // repeat restarts the fade from 0.
            alphaAnimatorA = ValueAnimator.ofInt(0, 255);
            alphaAnimatorA.setDuration(800);
            alphaAnimatorA.setInterpolator(new LinearInterpolator());
            alphaAnimatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (!stopped) {
                        alphaA = (Integer) animation.getAnimatedValue();

                        invalidate();
                    }

                }
            });
            alphaAnimatorA.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    if (!stopped) {
                        super.onAnimationStart(animation);

                        // Both fade animators share this counter, so each fade of either layer
                        // reports the next position; with 3 slots the reports run 0, 1, 2, 0.
                        slideIndex++;
                        if (slideIndex >= bitmaps.length) {
                            slideIndex = 0;
                        }

                        if (slideChangeCallback != null) {
                            slideChangeCallback.onSlideChange(slideIndex);
                        }
                    }
                }
            });
        }

        private void initAnimatorsB() {
            translateAnimatorB = ValueAnimator.ofInt(0, translationX);
            translateAnimatorB.setDuration(9000);
            // The 4500 ms delay is half the 9000 ms cycle, which puts B's fade midway through each
            // of A's cycles.
            translateAnimatorB.setStartDelay(4500);
            translateAnimatorB.setRepeatMode(ValueAnimator.RESTART);
            translateAnimatorB.setRepeatCount(ValueAnimator.INFINITE);
            translateAnimatorB.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    if (!stopped) {
                        AAbove = false;
                        alphaAnimatorB.start();
                    }
                }

                public void onAnimationRepeat(Animator animation) {
                    if (!stopped) {
                        AAbove = false;
                        alphaAnimatorB.start();
                    }
                }
            });
            translateAnimatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (stopped) {
                        return;
                    }

                    if (animation.getAnimatedFraction() < .25 && bIsShowing) {
                        bIsShowing = false;
                    }

                    // B moves to the slot after A's here, while A is drawn on top.
                    if (animation.getAnimatedFraction() > .65 && !bIsShowing) {
                        updatePointerB();
                        bIsShowing = true;
                        computeRectB();
                    }

                    offsetXB = (Integer) animation.getAnimatedValue();
                    invalidate();


                }
            });
            translateAnimatorB.setInterpolator(new LinearInterpolator());


            alphaAnimatorB = ValueAnimator.ofInt(0, 255);
            alphaAnimatorB.setDuration(800);
            alphaAnimatorB.setInterpolator(new LinearInterpolator());
            alphaAnimatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (!stopped) {
                        alphaB = (Integer) animation.getAnimatedValue();

                        invalidate();
                    }
                }
            });
            alphaAnimatorB.addListener(new AnimatorListenerAdapter() {
                public void onAnimationStart(Animator animation) {
                    if (!stopped) {
                        super.onAnimationStart(animation);

                        slideIndex++;
                        if (slideIndex >= bitmaps.length) {
                            slideIndex = 0;
                        }

                        if (slideChangeCallback != null) {
                            slideChangeCallback.onSlideChange(slideIndex);
                        }

                    }

                }
            });
        }


        /**
         * The stopped flag is what silences the update listeners, since removeAllListeners does
         * not remove those; the callback is dropped so no further slide changes are reported.
         */
        public void stop() {
            Log.i("stopped", "stopped");
            stopped = true;
            slideChangeCallback = null;
            try {
                translateAnimatorA.removeAllListeners();
                translateAnimatorB.removeAllListeners();
                alphaAnimatorA.removeAllListeners();
                alphaAnimatorB.removeAllListeners();
                if (translateAnimatorA != null && translateAnimatorA.isRunning()) {
                    translateAnimatorA.cancel();
                }

                // B may still wait in its start delay, where it is started but not running.
                if (translateAnimatorB != null && translateAnimatorB.isStarted()) {
                    translateAnimatorB.cancel();
                }

                if (alphaAnimatorA != null && alphaAnimatorA.isRunning()) {
                    alphaAnimatorA.cancel();
                }

                if (alphaAnimatorB != null && alphaAnimatorB.isRunning()) {
                    alphaAnimatorB.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onDraw(Canvas canvas) {

            try {
                if (!stopped) {
                    // The clip path is built on the first draw from the size at that time and
                    // reused afterwards; it is inset by one_dp on the right and bottom.
                    if (clipPath == null) {
                        clipPath = new Path();

                        RectF rect = new RectF(0, 0, getWidth() - getResources().getDimension(R.dimen.one_dp), getHeight() - getResources().getDimension(R.dimen.one_dp));
                        clipPath.addRoundRect(rect, getResources().getDimension(R.dimen.home_card_corner_radius), getResources().getDimension(R.dimen.home_card_corner_radius), Path.Direction.CW);
                    }
                    if (roundCorner)
                        canvas.clipPath(clipPath);

                    // The layer raised last is drawn last, so it fades in over the other.
                    if (!AAbove) {
                        drawAStuff(canvas);
                        drawBStuff(canvas);
                    } else {
                        drawBStuff(canvas);
                        drawAStuff(canvas);
                    }
                }
            } catch (Exception e) {
            }
        }


        private void drawBStuff(Canvas canvas) {
            if (bitmaps[pointerB] == null) {
                return;
            }

            // tempRect is the same object as rectDest, so this moves the shared rect; each draw
            // sets the left edge again before drawing, so one layer's offset does not carry into
            // the other's. With a 500 px wide rect and offsetXB at 60, it spans -60 to 440.
            tempRect = rectDest;
            tempRect.offsetTo(-offsetXB, tempRect.top);

            paint.setAlpha(alphaB);

            // rectDest here is the rect just moved.
            canvas.drawBitmap(bitmaps[pointerB], rectSrcB, rectDest, paint);
        }


        void drawAStuff(Canvas canvas) {
            if (bitmaps[pointerA] == null) {
                return;
            }

            tempRect = rectDest;
            tempRect.offsetTo(-offsetXA, tempRect.top);

            paint.setAlpha(alphaA);

            canvas.drawBitmap(bitmaps[pointerA], rectSrcA, tempRect, paint);
        }
    }

    /**
     * Receives the result for one url; index is its slot in bitmaps, and the listener for slot 0
     * also starts the show.
     */
    private class MyImageLoaderListener extends ImageLoadingListenerAdapter {

        int index;
        SlideChangeCallback callback;
        // The slots of the call that made this listener; a later call or stop replaces them.
        Bitmap[] slots = bitmaps;

        public MyImageLoaderListener(int index, SlideChangeCallback callback) {
            this.index = index;
            this.callback = callback;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // A result for a replaced or cleared array is dropped, so it cannot land in a newer
            // show at a stale slot.
            if (slots != bitmaps) {
                return;
            }
            try {
                if (loadedImage != null) {
                    // A null result leaves the slot null, and the draw and rect methods skip null
                    // slots.
                    bitmaps[index] = loadedImage;
                }

                // Only the first image starts a Displayer; display does nothing if that first
                // bitmap is null.
                if (index == 0) {
                    if (displayer != null) {
                        displayer.stop();
                    }
                    displayer = new Displayer();
                    displayer.display(callback);

                    int width = getMeasuredWidth();
                    int height = getMeasuredHeight();

                    ImageSize targetSize = new ImageSize(width, height); // result Bitmap will be fit to this size

                    // the remaining images are loaded only after the first one is shown
                    for (int i = 1; i < links.length; i++) {
                        ImageLoader.getInstance().loadImage(links[i], targetSize, DisplayOptionsHelper.getNewsCardImageDisplayOptions(getContext()),
                                new MyImageLoaderListener(i, callback));
                    }

                }

                // Recomputing after each arrival gives a layer whose pointer has already reached
                // this slot its source rect; the methods return early while their slot is still
                // null.
                displayer.computeRectA();
                displayer.computeRectB();



            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with the new position each time a layer starts fading in; pass null to
     * loadAndDisplayImages to do without it.
     */
    public interface SlideChangeCallback {
        void onSlideChange(int position);
    }

}
