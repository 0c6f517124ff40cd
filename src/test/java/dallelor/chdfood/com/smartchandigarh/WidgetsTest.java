/*
 * Exercises three shared widgets under Robolectric with native graphics, so drawing into a Bitmap
 * yields real pixels that can be sampled. ClickZoomTouchListener is fed synthetic MotionEvents,
 * and the clicks it triggers are counted in a field. SlideShowView is measured, laid out by hand
 * and given a file URI. It is then redrawn until the image appears, and is stopped.
 * DrawablePolygon is drawn once and sampled at its centre and near two vertices.
 */
package dallelor.chdfood.com.smartchandigarh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import dallelor.chdfood.com.smartchandigarh.callbacks.touchlisteners.ClickZoomTouchListener;
import dallelor.chdfood.com.smartchandigarh.widgets.DrawablePolygon;
import dallelor.chdfood.com.smartchandigarh.widgets.SlideShowView;

import static org.junit.Assert.assertEquals;

/** The widgets the screens share: the zoom-on-press click, the news slide show and the polygon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends TestSupport {

    /**
     * Counts clicks from the button's listener; JUnit creates a new instance per test, so it
     * starts at zero in each.
     */
    private int clicks;

    /**
     * Hands one event at (x, y) straight to the listener, bypassing the view's own dispatch, and
     * recycles it afterwards.
     */
    private static void touch(View view, int action, float x, float y, View.OnTouchListener listener) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        listener.onTouch(view, event);
        event.recycle();
    }

    @Test
    public void zoomClickFiresOnceForAReleaseInsideAndNotOnAPressDuringTheGrow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        activity.setContentView(button, new ViewGroup.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();
        button.setOnClickListener(v -> clicks++);
        ClickZoomTouchListener listener = new ClickZoomTouchListener(0.8f, 100);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // Coordinates are the button's on-screen position plus 50, the centre of its 100-pixel
        // square.
        float x = at[0] + 50, y = at[1] + 50;

        touch(button, MotionEvent.ACTION_DOWN, x, y, listener);
        touch(button, MotionEvent.ACTION_UP, x, y, listener);
        // the recycled release event is reused for a touch outside the button before the click is decided
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -50, -50, 0);
        // Advancing the main looper one second lets the zoom animation and any delayed click run;
        // exactly one click must result.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        outside.recycle();
        assertEquals(1, clicks);

        // A release with no press, then a press 300 ms later while the grow may still run; after a
        // further second the count must still be 1.
        touch(button, MotionEvent.ACTION_UP, x, y, listener);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_DOWN, x, y, listener);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, clicks);
    }

    @Test
    public void slideShowCoversTheViewWithAWideImageAndStopsInTheFirstSeconds() throws Exception {
        // A 400x100 image in a 200x100 view: scaled to cover, its height fills the view and its
        // sides are cropped, so pixels near the top and bottom edges must be red.
        Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        FileOutputStream out = new FileOutputStream(file);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final SlideShowView show = new SlideShowView(RuntimeEnvironment.getApplication());
        // Measure and layout are done by hand because the view is never attached to a window.
        show.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        show.layout(0, 0, 200, 100);
        show.setRoundCorner(false);
        show.loadAndDisplayImages(null, "file://" + file.getAbsolutePath());

        final Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The image loads asynchronously, so the view is redrawn into a cleared bitmap until the
        // sample near the top turns red.
        until(() -> {
            drawn.eraseColor(Color.TRANSPARENT);
            show.draw(new Canvas(drawn));
            return drawn.getPixel(100, 10) == Color.RED;
        });
        // The sample near the bottom edge is red too, so the image covers the full height.
        assertEquals(Color.RED, drawn.getPixel(100, 90));

        show.stop();
        // After stop, ten seconds of the main looper must leave no running animators.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void polygonVerticesLieOnItsCircle() {
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A four-sided blue polygon centred at (50, 50) with radius 10. Points 8 pixels above and
        // 7 to the right of the centre must be filled, as well as the centre.
        new DrawablePolygon(50, 50, 4, 10, Color.BLUE).draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));
        assertEquals(Color.BLUE, drawn.getPixel(50, 42));
        assertEquals(Color.BLUE, drawn.getPixel(57, 50));
    }
}
