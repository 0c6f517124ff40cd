package dallelor.chdfood.com.smartchandigarh.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that crops itself away from the centre: at fraction 0 it draws whole, and as the
 * fraction grows a circle of transparency opens until the layout is gone (values above 1 keep it
 * gone).
 */
public class CroppedRelativeLayout extends RelativeLayout {

    private float fraction = 0f;
    /**
     * Reused on every frame, so drawing allocates no new Path.
     */
    private final Path path = new Path();

    public CroppedRelativeLayout(Context context) {
        super(context);
    }

    public CroppedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CroppedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (fraction > 0) {
            // Half the diagonal times fraction. At 1 the circle reaches the corners and nothing is
            // left. Example: a 300x400 layout at 0.5 gives a radius of 125.
            float radius = (float) Math.hypot(getWidth(), getHeight()) * 0.5f * fraction;
            path.reset();
            path.addCircle(getWidth() * 0.5f, getHeight() * 0.5f, radius, Path.Direction.CW);
            // Save and restore keep the clip from affecting anything drawn after the children.
            canvas.save();
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
