/*
 * Single-method contract taking a DashboardActivity; implementers decide what injectActivity does.
 */
package app.dashboard;

import com.sylevex.ui.dashboard.DashboardActivity;

public interface DashboardMembersInjector {
    void injectActivity(DashboardActivity activity);
}
