package views;

import android.view.View;

/**
 * View helpers shared by the bindings and the screens.
 */
public final class ViewUtils {
    /** The screen the user is on ("Location", "Search", ...), as the screens set it. */
    public static String currentScreen = "";

    /** Back may leave the settings screen while this holds (SettingsActivity's back check reads it). */
    public static boolean enabled = true;

    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the view, or takes it out of the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Undoes what the home screen's animations leave on a view: scale, rotation, shift and fade. */
    public static void reset(View view) {
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setAlpha(1f);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
