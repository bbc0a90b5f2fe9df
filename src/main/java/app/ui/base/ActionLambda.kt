/*
 * Packs several unrelated callbacks into one function object: `kind` picks the branch, and
 * `captured` holds the object that branch acts on, so each instance needs a matching kind and
 * captured value. Branch 0 moves a settings pager, 1 reloads the split-tunnel app list, 2 swaps a
 * progress dialog for a plan warning, 3 and 4 read a match group or substring, and any other kind
 * routes a dashboard navigation effect. Each branch casts `value` to the type it expects, so a
 * mismatched argument throws `ClassCastException`.
 */
package app.ui.base

import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity as BaseAppCompatActivity
import app.support.SupportFragment
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R
import com.sylevex.core.data.splittunnel.SplitTunnelRepository
import com.sylevex.core.model.AppInfo
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel
import com.sylevex.ui.auth.signup.inapppurchase.PlansResult
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.dashboard.NavigationEffect
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.settings.SettingsActivity
import com.sylevex.ui.settings.SettingsEvent
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.FetchAppsCoroutine
import com.sylevex.ui.settings.ui.advanced.splittunneling.search.SearchAppsFragment
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class ActionLambda(
    private val kind: Int,
    private val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Any kind outside 0 to 4 reaches the navigation branch, so an unknown kind is treated as
        // a dashboard effect.
        return when (kind) {
            0 -> {
                val event = value as SettingsEvent.PageSelectedEvent
        val viewPager = (captured as SettingsActivity).binding.mFirstView as androidx.viewpager.widget.ViewPager
        viewPager.setCurrentItem(event.position)
            }
            1 -> {
                // Search is active only when the key equals split_tunnel_allowed_apps; any other
                // string turns it off before the reload.
                val newSearchActive = (value as String) == "split_tunnel_allowed_apps"
        val search = captured as SearchAppsFragment
        search.searchActive = newSearchActive
        val viewModel = search.viewModel
        // The fetch runs in the view model's scope on its IO dispatcher, so it is cancelled with
        // the view model rather than with this callback.
        viewModel.viewModelScope.launch(
            viewModel.dispatchers.io,
            block = FetchAppsCoroutine(viewModel, newSearchActive, null),
        )
        Unit
            }
            2 -> {
                val productId = value as String
                val support = captured as SupportFragment
        val existingDialog = support.progressDialog
        // An open progress dialog is dismissed first so the warning does not sit behind or over
        // it.
        if (existingDialog != null && existingDialog.isShowing) {
            existingDialog.dismiss()
        }
        val message = support.getString(R.string.plan_warning_message, productId)
        val builder = MaterialAlertDialogBuilder(support.activity as Context)
        builder.setTitle(support.getString(R.string.plan_warning_title))
        // Not cancelable, so only the OK button, whose handler adds nothing beyond the default
        // dismiss, closes the dialog.
        builder.setCancelable(false)
        builder.setMessage(message.toString())
        builder.setPositiveButton(R.string.btn_ok) { _, _ ->
        }
        val alertDialog = builder.create()
        // The button colour is set in the show listener because the dialog's buttons are only
        // available once it is shown.
        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(support.requireContext(), R.color.primary_text))
        }
        alertDialog.show()
            }
            3 -> {
                // Returns the group at that index, or null when that group did not take part in
                // the match.
                val index = value as Int
                (captured as MatchGroupCollection)[index]
            }
            4 -> {
                // `IntRange` is inclusive at both ends, so 2..4 on "abcdef" yields "cde".
                val range = value as IntRange
                (captured as String).substring(range)
            }
            else -> {
                val effect = value as NavigationEffect
                val dashboardActivity = captured as DashboardActivity

        when (effect) {
            is NavigationEffect.OpenUrl -> {
                dashboardActivity.openUrl(dashboardActivity, effect.url)
            }

            is NavigationEffect.OpenScreen -> {
                dashboardActivity.openScreen(effect.screen)
            }

            is NavigationEffect.MemberArea -> {
                dashboardActivity.showSlugMessage(effect.slug, effect.via)
            }

            NavigationEffect.Close.INSTANCE -> {
                // `Close` acts only when the VPN status is DISCONNECTED, and then only if the nav
                // host currently shows `HomeFragment`.
                if (dashboardActivity.dashboardViewModel.atom.getCurrentVpnStatus() == "DISCONNECTED") {
            val fragment = dashboardActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            if (fragment is HomeFragment) {
                fragment.dispatchConnected(null)
            }
        }
            }
        }
        Unit
            }
        }
    }

}
