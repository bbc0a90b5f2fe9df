/*
 * Runs short view animations on ViewPropertyAnimator, each resetting or cancelling the view first,
 * plus an XML fade-in whose end is handled by AnimationEndListener.
 */
package app.ui.motion;

import com.sylevex.R;


import kotlin.jvm.internal.Intrinsics;

import android.view.animation.Animation;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;

import views.ViewUtils;

public final class ViewAnimKt {
    public static void hideWithScale(LinearLayoutCompat linearLayoutCompat) {
        Intrinsics.checkNotNullParameter(linearLayoutCompat, "<this>");
        linearLayoutCompat.setScaleX(1.0f);
        linearLayoutCompat.setScaleY(1.0f);
        // Cancelling stops a running showWithScale, and its end action does not run, before this
        // scale-down starts.
        linearLayoutCompat.animate().cancel();
        linearLayoutCompat.animate().scaleX(0.0f).scaleY(0.0f).setDuration(400L).withEndAction(() -> ViewUtils.hide(linearLayoutCompat)).start();
    }

    public static final void animateImageIn(final ImageView imageView, FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        if (activity == null) {
            return;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
        // AnimationEndListener reveals the views only if they are INVISIBLE when the fade ends, so
        // this hidden state is what lets them reappear.
        ViewUtils.setVisible(imageView, false);
        final ImageView imageView2 = (ImageView) activity.findViewById(2131362213);
        if (imageView2 != null) {
            ViewUtils.setVisible(imageView2, false);
        }
        imageView.startAnimation(loadAnimation);
        // The looked-up view goes first and the animated view second, matching the listener's
        // extraView and animatedView fields.
        loadAnimation.setAnimationListener(new AnimationEndListener(imageView2, imageView));
    }

    public static void showWithScale(LinearLayoutCompat linearLayoutCompat) {
        Intrinsics.checkNotNullParameter(linearLayoutCompat, "<this>");
        // 0 is View.VISIBLE; scaling never changes visibility, so a view still running
        // hideWithScale is VISIBLE and this call returns without reversing the hide.
        if (linearLayoutCompat.getVisibility() == 0) {
            return;
        }
        ViewUtils.show(linearLayoutCompat);
        linearLayoutCompat.setScaleX(0.0f);
        linearLayoutCompat.setScaleY(0.0f);
        linearLayoutCompat.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400L).withEndAction(linearLayoutCompat::clearAnimation).start();
    }

    /** A short sideways shake, to draw the eye to a view whose content changed. */
    public static void animateShake(View view) {
        view.animate().cancel();
        view.setTranslationX(0.0f);
        // Moves 12 px right in 60 ms, 24 px left in 120 ms, then 12 px back in 60 ms: 240 ms at
        // one steady speed, ending where it started.
        view.animate().translationX(12.0f).setDuration(60L).withEndAction(() ->
                view.animate().translationX(-12.0f).setDuration(120L).withEndAction(() ->
                        view.animate().translationX(0.0f).setDuration(60L).start()).start()).start();
    }

    /** Grows the view from half size with a slight overshoot. */
    public static void animateBounceIn(View view) {
        view.animate().cancel();
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300L)
                .setInterpolator(new android.view.animation.OvershootInterpolator()).start();
    }
}
