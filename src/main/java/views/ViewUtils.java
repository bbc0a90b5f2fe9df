package views;

import android.view.View;

/**
 * View helpers shared by the bindings and the screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Shows the view, or takes it out of the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
