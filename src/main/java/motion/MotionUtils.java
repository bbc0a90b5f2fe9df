/*
 * Shared interpolator instances and small numeric helpers for animation: linear interpolation, a
 * clamped range mapping and a rounded integer interpolation.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import util.MathUtils;

public final class MotionUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final r0.b_2 fastOutSlowInInterpolator = new r0.b_2();

    public static final r0.a_2 linearOutSlowInInterpolator = new r0.a_2();

    public static final r0.c_2 fastOutLinearInInterpolator =
            new r0.c_2(r0.c_2.c);

    public static final DecelerateInterpolator decelerateInterpolator =
            new DecelerateInterpolator();

    public static float lerp(float start, float end, float fraction) {
        return MathUtils.interpolate(end, start, fraction, start);
    }

    /**
     * Returns start up to startFraction and end from endFraction on, rescaling in between; start
     * 0, end 10, bounds 0.2 and 0.6 with fraction 0.4 calls lerp at 0.5. Equal bounds never divide
     * by zero, because one of the two checks always returns first.
     */
    public static float mapRangeClamped(
            float start, float end, float startFraction, float endFraction, float fraction) {
        if (fraction <= startFraction) {
            return start;
        }
        if (fraction >= endFraction) {
            return end;
        }
        return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Rounds the scaled span: fraction 0.5 from 10 to 13 gives round(1.5) = 2, plus 10, so 12.
     */
    public static int lerpRounded(float fraction, int start, int end) {
        return Math.round(fraction * (end - start)) + start;
    }
}
