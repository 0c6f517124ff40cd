/*
 * Sends every touch to a ScaleGestureDetector. Its listener turns each pinch step into a factor
 * relative to the current zoom, multiplies that into scale, and post-scales matrix around the
 * gesture's focus point. matrix and scale keep the zoom from one gesture step to the next.
 */
package dallelor.chdfood.com.smartchandigarh.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x, around the fingers).
 */
public class TouchImageView extends ImageView {
    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is relative. At scale 3 with a raw factor of 2, the target 6 clamps
                // to 4, giving 4/3, so scale ends at 4.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                // On the first step away from 1x, the matrix the view is showing is copied and the
                // scale type switched to MATRIX, so zooming starts from the picture as displayed.
                if (scale == 1f) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
