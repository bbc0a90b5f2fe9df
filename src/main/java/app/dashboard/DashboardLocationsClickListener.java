/*
 * Click listener chosen by index. Index 0 opens the locations screen with an upward slide
 * transition, guarded by a debounce kept in the activity's lastActionTime. Any other index closes
 * the navigation drawers. Because the timestamp lives on the activity, all code using that field
 * shares one debounce window.
 */
package app.dashboard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.locations.LocationsActivity;

public final class DashboardLocationsClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final int index;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                boolean debugMode = DashboardActivity.debugMode;
                // Ignore clicks that come within a second of the last one
                if (SystemClock.elapsedRealtime() - this.activity.lastActionTime > 1000L) {

                    // The time is stamped before the screen starts. After a click at 5000 ms, a
                    // click at 5800 ms gives 800, which is not over 1000, so it is dropped. A gap
                    // of exactly 1000 is also dropped, since the test is strict.
                    this.activity.lastActionTime = SystemClock.elapsedRealtime();

                    Intent intent = new Intent(this.activity, LocationsActivity.class);
                    this.activity.startActivity(intent);

                    this.activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    break;
                } else {
                    // Without this return, a dropped click would fall through into the default
                    // branch and close the drawers.
                    return;
                }
            default:
                boolean debugMode2 = DashboardActivity.debugMode;

                this.activity.getBinding().drawer.closeDrawers();
                break;
        }
    }

    public DashboardLocationsClickListener(DashboardActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }
}
