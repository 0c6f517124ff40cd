package dallelor.chdfood.com.smartchandigarh.utils;

import android.os.Build;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Interpolates colors packed as 32-bit ARGB ints. Start and end values must be Integer, or the
 * casts throw ClassCastException.
 */
public class ArgbEvaluator implements TypeEvaluator {

    private ArgbEvaluator mDelegate;

    /**
     * This function returns the calculation performed by the ArgbEvaluator, where the
     * <code>fraction</code> moves us between <code>startValue</code> (fraction = 0.0) and
     * <code>endValue</code> (fraction = 1.0) using <code>fraction</code> to interpolate between
     * the starting and ending values. This interpolation is a simple linear interpolation.
     *
     * @param fraction The fraction from the starting to the ending values
     * @param startValue The starting value.
     * @param endValue The ending number.
     * @return A value that is interpolated
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Once a delegate is set, it does all of the work.
        if (mDelegate != null) {
            return mDelegate.evaluate(fraction, startValue, endValue);
        }
        int startInt = (Integer) startValue;
        // Each channel is unpacked to 0..255. The mask clears the sign bits that the arithmetic
        // shift carries in when alpha is above 127.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel moves on its own and is truncated toward zero. For example, red going from
        // 0 to 255 at fraction 0.5 gives (int) 127.5 = 127.
        return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                (int) ((startB + (int) (fraction * (endB - startB))));
    }

    /**
     * Create an instance; on API level 17 and above it delegates to a second evaluator.
     */
    public static ArgbEvaluator getNewInstance() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? new ArgbEvaluator().withDelegate(new ArgbEvaluator()) : new ArgbEvaluator();
    }

    private ArgbEvaluator withDelegate(ArgbEvaluator argbEvaluatorCompat) {
        mDelegate = argbEvaluatorCompat;
        return this;
    }
}
