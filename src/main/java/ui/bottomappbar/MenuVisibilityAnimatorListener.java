/*
 * Listener that applies the menu's final position and visibility through the bar's G() once an
 * animation finishes. It does nothing if the animation was cancelled.
 */
package ui.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuVisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    public boolean cancelled;
    public final ActionMenuView menuView;
    public final int targetTranslationX;
    public final boolean visible;

    public MenuVisibilityAnimatorListener(BottomAppBar bar, ActionMenuView view, int targetTranslationX, boolean visible) {
        this.bottomAppBar = bar;
        this.menuView = view;
        this.targetTranslationX = targetTranslationX;
        this.visible = visible;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android still calls onAnimationEnd after a cancel, so this flag is what stops the end
        // step from running.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            // Passes the stored view, target offset and visibility, with a fixed false as the last
            // argument.
            this.bottomAppBar.G(this.menuView, this.targetTranslationX, this.visible, false);
        }
    }
}
