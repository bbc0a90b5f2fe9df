/*
 * Callback that dismisses a view in one step when behavior.w accepts it. It shifts the view by its
 * full width, makes it transparent, calls a on behavior.A if that is non-null, and returns true.
 * Otherwise it returns false and leaves the view untouched.
 */
package app.view.swipe;

import T.D_2;
import T.I_2;

import U.g_2;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissCallback implements g_2 {
    public final SwipeDismissBehavior behavior;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean a(View view) {
        if (!behavior.w(view)) {
            return false;
        } else {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int dir = behavior.D;
            int distance;
            // The width is negative, moving the view left, only for start-to-end in right-to-left
            // layouts or end-to-start in left-to-right ones. Any other value of behavior.D moves
            // the view right. For a 300-pixel left-to-right view with end-to-start, the shift is
            // -300.
            if ((dir != SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END || !rtl) && (dir != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START || rtl)) {
                distance = view.getWidth();
            } else {
                distance = -view.getWidth();
            }
            WeakHashMap<View, I_2> animatorMap = D_2.a;
            view.offsetLeftAndRight(distance);
            view.setAlpha(0.0F);
            com.google.android.material.snackbar.e_2 callback = behavior.A;
            if (callback != null) {
                callback.a(view);
            }
            return true;
        }
    }
}
