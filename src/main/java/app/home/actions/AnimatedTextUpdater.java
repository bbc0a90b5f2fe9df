/*
 * Formats each animation frame's current value to two decimals, appends a fixed suffix and writes
 * the result into a TextView, so a ValueAnimator can count a number on screen; a null label skips
 * the update.
 */
package app.home.actions;

import android.animation.ValueAnimator;
import android.widget.TextView;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatedTextUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TextView label;
    public final String suffix;

    public AnimatedTextUpdater(TextView textView, String suffix) {
        this.label = textView;
        this.suffix = suffix;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(valueAnimator, "animation");
        TextView textView = this.label;
        if (textView != null) {
            StringBuilder sb = new StringBuilder();
            Object animatedValue = valueAnimator.getAnimatedValue();

            // "%.2f" needs a Float or Double animated value, such as one from
            // ValueAnimator.ofFloat, and an Integer value makes String.format throw. For example,
            // 3.14159 with suffix " MB" shows "3.14 MB", and the default locale picks the decimal
            // separator.
            sb.append(String.format("%.2f", Arrays.copyOf(new Object[]{animatedValue}, 1)));
            sb.append(this.suffix);
            textView.setText(sb.toString());
        }
    }
}
