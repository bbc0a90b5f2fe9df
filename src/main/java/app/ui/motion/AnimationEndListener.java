/*
 * Reveals an animated image view, and an optional companion view, when an animation ends;
 * ViewAnimKt attaches it to the fade-in it starts.
 */
package app.ui.motion;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import views.ViewUtils;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final ImageView extraView;
    public final ImageView animatedView;

    public AnimationEndListener(ImageView imageView, ImageView imageView2) {
        this.extraView = imageView;
        this.animatedView = imageView2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Reveal the views once neither of them is showing.
        ImageView imageView;
        ImageView imageView2 = this.extraView;
        // Visibility 4 is View.INVISIBLE: a missing extraView passes this test, while a VISIBLE or
        // GONE extraView leaves both views untouched.
        if (imageView2 == null || imageView2.getVisibility() == 4) {
            imageView = this.animatedView;
            // If the animated view is VISIBLE or GONE at the end, neither view is shown.
            if (imageView.getVisibility() == 4) {
                ViewUtils.show(imageView);
                ImageView imageView3 = this.extraView;
                if (imageView3 != null) {
                    ViewUtils.show(imageView3);
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
