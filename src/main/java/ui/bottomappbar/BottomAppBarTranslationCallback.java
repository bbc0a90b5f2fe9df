/*
 * FAB callback that sets the button's horizontal translation from the bar's D() for the stored
 * position. It then passes the button a nested callback through j(..., true). That nested b() only
 * reads the bar reference and BottomAppBar.H0 and changes nothing.
 */
package ui.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarTranslationCallback extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    public final int position;

    public BottomAppBarTranslationCallback(BottomAppBar bar, int position) {
        this.bottomAppBar = bar;
        this.position = position;
    }

    @Override
    public final void a(FloatingActionButton button) {
        // The translation is recomputed from the position each time a() runs, so it follows the
        // bar's current layout.
        button.setTranslationX(bottomAppBar.D(this.position));
        button.j(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bottomAppBar = BottomAppBarTranslationCallback.this.bottomAppBar;
                int mode = BottomAppBar.H0;
            }
        }, true);
    }
}
