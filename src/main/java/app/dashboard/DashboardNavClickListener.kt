/*
 * Click handler for two dashboard controls, selected by caseIndex. Case 0 opens support. In
 * television UI mode or when AppUtils.isFireTvDevice is true, a registered user gets
 * QRCodeActivity with data, barCodeUrl and description extras, and an unregistered user gets a
 * confirm dialog. On every other device it opens SettingsActivity with gotoSupport set. Any other
 * index toggles the navigation drawer, but only while activity.navigationEnabled is true.
 */
package app.dashboard

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.auth.AppUtils
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.qr.QRCodeActivity
import com.sylevex.ui.settings.SettingsActivity

class DashboardNavClickListener(val activity: DashboardActivity, val caseIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val debugMode = DashboardActivity.debugMode
                val systemService = this@DashboardNavClickListener.activity.getSystemService(Context.UI_MODE_SERVICE)
                var modeType = (systemService as UiModeManager).currentModeType
                if (modeType == Configuration.UI_MODE_TYPE_TELEVISION || AppUtils.isFireTvDevice(
                        activity
                    )
                ) {

                    val dashboardViewModel = activity.dashboardViewModel
                    if (dashboardViewModel.userManager.hasRegisteredUser()) {
                        val bundle = Bundle()
                        bundle.putString("data", "https://app.example/")
                        bundle.putString("barCodeUrl", "https://support.app.example")
                        // The description comes from a string resource, while the two URL extras
                        // are fixed.
                        bundle.putString("description", activity.getString(2132018559))
                        val intent = Intent(activity, QRCodeActivity::class.java)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        activity.showConfirmDialog()
                    }

                } else {
                    val intent2 = Intent(
                        this@DashboardNavClickListener.activity,
                        SettingsActivity::class.java
                    )
                    intent2.putExtra(
                        "gotoSupport", true
                    )
                    activity.startActivity(intent2)
                }
            }

            else -> {
                // While navigation is locked, the click does nothing.
                if (activity.navigationEnabled) {
                    val binding = activity.binding.drawer
                    val inPut = 8388611
                    // A missing drawer view makes open false. openDrawer in the else branch then
                    // throws IllegalArgumentException naming the gravity.
                    val open = binding.isDrawerOpen(inPut)
                    val drawerLayout = activity.binding.drawer
                    // closeDrawers closes every open drawer, not only the one checked above, while
                    // the else branch opens just that one.
                    if (open) {
                        drawerLayout.closeDrawers()
                    } else {
                        drawerLayout.openDrawer(inPut)
                    }
                }
            }
        }
    }
}
