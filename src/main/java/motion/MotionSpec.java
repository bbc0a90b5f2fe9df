/*
 * Builds a description of an animation from an animator resource or a list of ObjectAnimators,
 * keeping per property name the values to animate and a timing with delay, duration, interpolator
 * and repeat settings. createFromResource inflates the resource and hands the set's child
 * animators, or the single animator, to createSpecFromAnimators, which fills both maps. Equality
 * and hashing look only at the timings map, so two specs with equal timings but different values
 * compare equal.
 */
package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import w.g_2;

public final class MotionSpec {
    /** Map from a property name to its timing. */
    public final g_2<String, MotionTiming> timings = new g_2<String, MotionTiming>();

    /** Map from a property name to the values it is animated with. */
    public final g_2<String, PropertyValuesHolder[]> propertyValues =
            new g_2<String, PropertyValuesHolder[]>();

    /**
     * Returns null when inflation yields null or throws. Only the top-level children of a set are
     * read, so a nested AnimatorSet is rejected in createSpecFromAnimators, and the catch turns
     * that into null as well.
     */
    public static MotionSpec createFromResource(
            Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                return createSpecFromAnimators(((AnimatorSet) animator).getChildAnimations());
            } else if (animator != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return createSpecFromAnimators(animators);
            } else {
                return null;
            }
        } catch (Exception e) {
            Integer.toHexString(id);
            return null;
        }
    }

    /**
     * Throws IllegalArgumentException for any animator that is not an ObjectAnimator; two
     * animators on the same property name overwrite each other in both maps, and the last one
     * wins.
     */
    public static MotionSpec createSpecFromAnimators(
             ArrayList<Animator> animators) {
        MotionSpec result = new MotionSpec();

        for (Animator animator : animators) {
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                String name = objectAnimator.getPropertyName();
                PropertyValuesHolder[] propertyValues = objectAnimator.getValues();
                result.propertyValues.put(name, propertyValues);
                String timingName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Platform interpolators are replaced by the curves from MotionUtils
                if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
                    interpolator = MotionUtils.fastOutSlowInInterpolator;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = MotionUtils.fastOutLinearInInterpolator;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = MotionUtils.linearOutSlowInInterpolator;
                }
                // The default repeat values set first are overwritten by the animator's own repeat
                // count and mode just below.
                MotionTiming timing = new MotionTiming();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                result.timings.put(timingName, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MotionSpec)) {
            return false;
        }

        return timings.equals(((MotionSpec) o).timings);
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash in hex tells instances apart; the property values map is not printed.
        return "\n"
                + getClass().getName()
                + '{'
                + Integer.toHexString(System.identityHashCode(this))
                + " timings: "
                + timings
                + "}\n";
    }
}
