/*
 * Animator listener for BottomAppBar animations whose behaviour is chosen by mode. Mode 0 clears
 * the bar's x0 field when the animation ends and ignores its start. Every other mode defers to the
 * adapter's defaults.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bar, int mode) {
        this.mode = mode;
        this.bottomAppBar = bar;
    }

    private final void handleAnimation(Animator animator) {}

    @Override public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                // Animators call onAnimationEnd after onAnimationCancel as well, so x0 is cleared
                // on cancellation too.
                this.bottomAppBar.x0 = null;
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                return;
            default:
                // getClass() here only forces a null check on bottomAppBar before the default
                // start handling.
                bottomAppBar.getClass();
                super.onAnimationStart(animator);
                return;
        }
    }
}
