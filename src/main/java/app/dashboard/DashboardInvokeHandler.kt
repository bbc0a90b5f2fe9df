/*
 * A callback that takes one untyped value and updates the dashboard navigation list and the
 * notification menu badge; caseIndex decides how obj is read. Case 0 treats obj as the
 * grace-period flag and stores it on the account details item. Other cases treat obj as the
 * notification count and write it into the notification item. Both end with the same badge rule:
 * shown during the grace period, otherwise only for a positive count when the UI mode is not
 * television.
 */
package app.dashboard

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.view.View
import views.ViewUtils
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.ui.dashboard.DashboardActivity

class DashboardInvokeHandler(val dashboardActivity: DashboardActivity, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        val activity = dashboardActivity
        when (caseIndex) {
            0 -> {
                // Throws ClassCastException unless obj is a Boolean; the other case likewise needs
                // an Int.
                val hasGracePeriod = obj as Boolean
                val debugMode = DashboardActivity.debugMode
                val navigationAdapter = activity.dashboardViewModel.dashboardHelper
                val model = navigationAdapter.items.firstOrNull { it.navigationAction == NavigationActions.ACCOUNT_DETAILS }
                // Only the first matching item is updated. With no match, the adapter is not
                // refreshed.
                if (model != null) {
                    model.gracePeriod = hasGracePeriod
                    activity.dashboardViewModel.dashboardHelper.notifyDataSetChanged()
                }
                // The menu badge shows during the grace period or for pending notifications outside TV mode
                var showBadge = false
                if (!hasGracePeriod) {
                    // Here the count comes from the view model's readCount, not from obj. Example:
                    // outside the grace period, readCount 3 on a phone gives a badge, while the
                    // same on a television gives none.
                    if (activity.dashboardViewModel.readCount > 0) {
                        val systemService = activity.getSystemService(Context.UI_MODE_SERVICE)
                        if ((systemService as UiModeManager).currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                            showBadge = true
                        }
                    }
                } else {
                    showBadge = true
                }
                activity.updateNotificationMenu(showBadge)
            }

            else -> {
                val notificationCount = obj as Int
                val debugMode2 = DashboardActivity.debugMode
                val items = activity.dashboardViewModel.dashboardHelper.items
                val notificationItem = items.firstOrNull { it.navigationAction == NavigationActions.NOTIFICATION }
                val index = items.indexOf(notificationItem)
                if (index != -1) {
                    val navigationAdapter = activity.dashboardViewModel.dashboardHelper
                    navigationAdapter.items[index].notificationCount = notificationCount
                    // Refreshes only that row, whereas case 0 refreshes the whole list.
                    navigationAdapter.notifyItemChanged(index)
                }
                var showBadge = false
                // The grace flag comes from the view model here, so obj supplies only the count.
                if (!activity.dashboardViewModel.inGracePeriod) {
                    if (notificationCount > 0) {
                        val systemService = activity.getSystemService(Context.UI_MODE_SERVICE)
                        if ((systemService as UiModeManager).currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                            showBadge = true
                        }
                    }
                } else {
                    showBadge = true
                }
                activity.updateNotificationMenu(showBadge)
                // Marks a navigation view child as activated when there are notifications. Nothing
                // here sets it back to false, and a failure to find or update it is swallowed.
                if (notificationCount > 0) {
                    try {
                        val view = activity.binding.navigationView.findViewById<View>(2131362499)
                        view?.isActivated = true
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
