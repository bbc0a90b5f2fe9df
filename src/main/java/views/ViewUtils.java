package views;

import android.view.View;

/**
 * View helpers shared by the bindings and the screens.
 */
public final class ViewUtils {
    /** The screen the user is on ("Location", "Search", ...), as the screens set it. */
    public static String currentScreen = "";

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
}
