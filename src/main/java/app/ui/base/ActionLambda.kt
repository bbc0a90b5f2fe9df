package app.ui.base

import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.base.BaseAppCompatActivity
import app.dashboard.DashboardFragment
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

/**
 * One callable serves several screens. kind picks the branch, and each branch casts captured and
 * value to its own types, so a mismatched pair throws ClassCastException.
 */
internal class ActionLambda(
    private val kind: Int,
    private val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = value as SettingsEvent.PageSelectedEvent
        val viewPager = (captured as SettingsActivity).binding.mFirstView as androidx.viewpager.widget.ViewPager
        viewPager.setCurrentItem(event.position)
            }
            1 -> {
                // Search counts as active only when the key is "split_tunnel_allowed_apps"; any
                // other string clears it.
                val newSearchActive = (value as String) == "split_tunnel_allowed_apps"
        val search = captured as SearchAppsFragment
        search.searchActive = newSearchActive
        val viewModel = search.viewModel
        // The app list is reloaded on the view model's io dispatcher with the new flag.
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
        // A showing progress dialog is dismissed first so it does not stay above the warning.
        if (existingDialog != null && existingDialog.isShowing) {
            existingDialog.dismiss()
        }
        val message = support.getString(R.string.plan_warning_message, productId)
        val builder = MaterialAlertDialogBuilder(support.activity as Context)
        builder.setTitle(support.getString(R.string.plan_warning_title))
        // Not cancelable, so only the OK button closes the warning.
        builder.setCancelable(false)
        builder.setMessage(message.toString())
        builder.setPositiveButton(R.string.btn_ok) { _, _ ->
        }
        val alertDialog = builder.create()
        // The positive button only exists once the dialog is shown, so its color is set in the
        // show listener.
        alertDialog.setOnShowListener {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(support.requireContext(), R.color.primary_text))
        }
        alertDialog.show()
            }
            3 -> {
                val index = value as Int
                (captured as MatchGroupCollection)[index]
            }
            4 -> {
                val range = value as IntRange
                (captured as String).substring(range)
            }
            5 -> {
                val sku = value as String
                val accountActivity = captured as AccountDetailsActivity
        val user = accountActivity.authViewModel.getLoggedInUser()
        if (user != null) {
            accountActivity.billingClientLifecycle.billingClient.queryPurchasesAsync(
                QueryPurchasesParams
                    .newBuilder()
                    .setProductType("subs")
                    .build(),
            ) { billingResult, purchaseList ->
                if (purchaseList != null && purchaseList.size == 1) {
                    val purchase = purchaseList[0]
                    // Acts only when exactly one subscription comes back, its first product equals
                    // sku and it is purchased.
                    if (sku == purchase.getProducts()[0] && Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        val orderID = purchase.getOrderId()
                        accountActivity.viewModel.checkPlanUpgrade(
                            user.id,
                            orderID,
                            sku,
                        )
                    }
                }
            }
        }
        Unit
            }
            6 -> {
                val a = captured as AppInfo
                val b = value as AppInfo
                SplitTunnelRepository.isSameApp(a, b)
            }
            7 -> {
                val skuDetails = value as Map<String, SkuDetails>?
                val fragment = captured as InAppPurchaseFragment
                val viewModel = fragment.viewModel
                if (skuDetails != null) {
                    var monthlyTotalPrice = 0.0
        // The monthly base price comes from a P1M plan. If several exist the last one wins, and if
        // none exists it stays 0.0.
        for (plan in InAppPurchaseViewModel.plans) {
            val sku = skuDetails.get(plan.skuPlayStore)
            val details = sku?.let { JSONObject(it.originalJson) }
            if (details?.optString("subscriptionPeriod") == "P1M") {
                monthlyTotalPrice = (sku!!.priceAmountMicros) / 1000000.0
            }
        }

        for (plan in InAppPurchaseViewModel.plans) {
            val sku = skuDetails.get(plan.skuPlayStore)
            if (sku != null) {
                val details = JSONObject(sku.originalJson)
                // original_price is preferred over price when both are present.
                if (details.has("original_price")) {
                    plan.discountedPrice = details.optString("original_price")
                } else {
                    plan.discountedPrice = details.optString("price")
                }

                plan.currency = details.optString("price_currency_code")
                plan.introductoryPrice = details.optString("introductoryPrice")
                plan.skuMapped = true
                // Only a plan whose isExclusive is 1 starts selected.
                plan.selected = plan.isExclusive == 1

                val subcriptionPeriod = details.optString("subscriptionPeriod")
                // Long division truncates: 59990000 micros on P1Y gives 59 / 12 = "4".
                plan.priceMonthly = when(subcriptionPeriod) {
                    "P3M" -> ((sku.priceAmountMicros) / 1000000 / 3).toString()
                    "P6M" -> ((sku.priceAmountMicros) / 1000000 / 6).toString()
                    "P1Y" -> ((sku.priceAmountMicros) / 1000000 / 12).toString()
                    "P1M" -> ((sku.priceAmountMicros) / 1000000).toString()
                    else -> ((sku.priceAmountMicros) / 1000000).toString()
                }

                val countPriceBySubscription = when(details.optString("subscriptionPeriod")) {
                    "P3M" -> monthlyTotalPrice * 3
                    "P6M" -> monthlyTotalPrice * 6
                    "P1Y" -> monthlyTotalPrice * 12
                    "P1M" -> monthlyTotalPrice
                    else -> monthlyTotalPrice
                }

                val discountPriceBySubscription = (sku.priceAmountMicros) / 1000000.0
                // Saving against paying monthly. A base of 10.0 and a P1Y plan at 96.0 give a full
                // price of 120.0, so 100 - 80 = 20, shown as "Save 20%".
                val discount = (100.0 - (discountPriceBySubscription / countPriceBySubscription) * 100.0)
                val df = DecimalFormat("#")
                // ceil then format "#", so 19.2 becomes "20".
                val discountPercentage = df.format(ceil(discount)) // rounding up

                // P1M plans and a zero saving get an empty label.
                if(!discountPercentage.equals("0") && details.optString("subscriptionPeriod") != "P1M") {
                    plan.discountPercentage = "Save ${discountPercentage}%"
                } else {
                    plan.discountPercentage = ""
                }
            }
        }
                }
        // Posted even when skuDetails is null, with the plans left unmapped. Setting value must
        // happen on the main thread.
        viewModel.resultLiveData.value = PlansResult.Success(
            InAppPurchaseViewModel.plans,
        )
        Unit
            }
            8 -> {
                val logoutReason = value as String
                val fragment = captured as DashboardFragment
        // The view model logout gets source "Dashboard" and the reason before the activity logs
        // out.
        fragment.viewModel.logout(
            "Dashboard",
            logoutReason,
        )
        (fragment.requireActivity() as BaseAppCompatActivity).logout()
        Unit
            }
            else -> {
                val effect = value as NavigationEffect
                val dashboardActivity = captured as DashboardActivity

        when (effect) {
            is NavigationEffect.OpenUrl -> {
                BaseAppCompatActivity.openUrl(dashboardActivity, dashboardActivity, effect.url)
            }

            is NavigationEffect.OpenScreen -> {
                dashboardActivity.openScreen(effect.screen)
            }

            is NavigationEffect.MemberArea -> {
                dashboardActivity.showSlugMessage(effect.slug, effect.via)
            }

            NavigationEffect.Close.INSTANCE -> {
                // Close only acts when the VPN status is "DISCONNECTED" and a HomeFragment is in
                // the container.
                if (dashboardActivity.dashboardViewModel.vpnRepository.currentVpnStatus == "DISCONNECTED") {
            val fragment = dashboardActivity.supportFragmentManager.findFragmentById(R.id.dashboard_fragment_container_view)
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
