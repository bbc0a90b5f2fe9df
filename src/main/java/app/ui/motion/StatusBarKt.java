/*
 * Helpers for an activity's back handling and status bar. addBackCallback registers an
 * EnabledBackCallback tied to the owner's lifecycle. setStatusBarColor2 colors the status bar
 * directly below API 35 and otherwise through a scrim view on the decor view, which
 * applyStatusBarInset keeps as tall as the status bar inset; the scrim is created once and found
 * again by its tag.
 */
package app.ui.motion;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcherOwner;

public final class StatusBarKt {
    public static final EnabledBackCallback addBackCallback(Function0 enabledCheck, OnBackPressedDispatcherOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "<this>");
        EnabledBackCallback enabledBackCallback = new EnabledBackCallback(enabledCheck, owner);
        // Passing owner as the lifecycle owner makes the dispatcher drop the callback once that
        // lifecycle is destroyed.
        owner.getOnBackPressedDispatcher().addCallback(owner, enabledBackCallback);
        return enabledBackCallback;
    }

    // Sizes the view to the current status bar inset height.
    public static final void applyStatusBarInset(View view) {
        // Root insets are null until the view is attached, so an early call does nothing; the
        // attach listener in setStatusBarColor2 repeats the call then.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets == null) {
            return;
        }
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        if (statusBarInsets == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Writing the params only on a change avoids a new layout request on every insets pass.
        if (layoutParams.height != statusBarInsets.top) {
            layoutParams.height = statusBarInsets.top;
            view.setLayoutParams(layoutParams);
        }
    }

    public static final void setStatusBarColor2(Activity activity, int colorRes) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        int color = activity.getColor(colorRes);
        if (Build.VERSION.SDK_INT < 35) {
            activity.getWindow().setStatusBarColor(color);
            return;
        }
        ViewGroup viewGroup = null;
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            viewGroup = (ViewGroup) decorView;
        }
        if (viewGroup == null) {
            return;
        }
        // From API 35 the status bar is drawn behind a tagged scrim view instead.
        View findViewWithTag = viewGroup.findViewWithTag("zeus_status_bar_scrim");
        // The tag lookup makes repeated calls reuse one scrim: only the first call creates it and
        // installs its listeners, later calls just recolor it.
        if (findViewWithTag == null) {
            findViewWithTag = new View(activity);
            findViewWithTag.setTag("zeus_status_bar_scrim");
            // MATCH_PARENT width, height 0 and Gravity.TOP (48), so the scrim covers nothing until
            // its height is set from the insets.
            findViewWithTag.setLayoutParams(new FrameLayout.LayoutParams(-1, 0, 48));
            viewGroup.addView(findViewWithTag);
            ViewCompat.setOnApplyWindowInsetsListener(findViewWithTag, (view, insets) -> {
                applyStatusBarInset(view);
                // The insets are returned unconsumed so other views still receive them.
                return insets;
            });
            findViewWithTag.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    StatusBarKt.applyStatusBarInset(view);
                }

                @Override
                public final void onViewDetachedFromWindow(View view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                }
            });
        }
        findViewWithTag.setBackgroundColor(color);
        // Keeps the scrim drawn above decor children added after it.
        findViewWithTag.bringToFront();
        applyStatusBarInset(findViewWithTag);
        // Asks for a fresh insets dispatch, which reaches the listener above.
        ViewCompat.requestApplyInsets(findViewWithTag);
    }
}
