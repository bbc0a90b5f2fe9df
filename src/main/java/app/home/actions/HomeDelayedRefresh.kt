/*
 * Runs one of three deferred checks on the home fragment, posted as a Runnable and chosen by kind.
 * Kind 0 turns a stalled login into an error message, kind 1 refreshes the connecting view and
 * hides the loading layout, and any other kind asks the billing client for subscription purchases.
 * Each path reads the fragment's state when it runs, so the outcome depends on how long after
 * posting it executes.
 */
package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.QueryPurchasesParams as PurchaseQueryParams
import com.sylevex.R
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import java.util.Locale
import kotlinx.coroutines.launch
import purchases.SubscriptionStatusListener
import app.ui.motion.ViewAnimKt.animateShake
import views.ViewUtils.isVisible as isViewShown

/**
 * kind 0 is the login check, 1 the connecting refresh, and any other value the subscription query.
 */
class HomeDelayedRefresh(
    @JvmField val fragment: HomeFragment,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val isLoggedIn = fragment.connectViewModel.userManager.isLoggedIn()
                val loggingInMessage = isLoggedIn.toString()
                // The error replaces the text only when the user is still not logged in and the
                // status text still reads the logging-in string. Any other text means the view was
                // already updated, and it is left as is.
                if (!fragment.connectViewModel.userManager.isLoggedIn() &&
                    (fragment.blinkView?.statusText)?.text == fragment.resources.getString(R.string.logging_in)) {
                    val binding = fragment.blinkView
                    if (binding != null) {
                        binding.emptyView?.visibility = View.VISIBLE
                    }
                    val binding2 = fragment.blinkView
                    if (binding2 != null) {
                        binding2.statusText?.text = fragment.resources.getString(R.string.we_are_unable_to_log_you_in_please_try)
                    }
                    val binding3 = fragment.blinkView
                    if (binding3 != null) {
                        binding3.flagIcon?.setImageResource(R.drawable.ic_no_connection)
                    }
                }
            }
            1 -> {
                val currentStatus = fragment.connectViewModel.currentStatus
                // The progress and flag refresh run only while the status is exactly "CONNECTING".
                // showConnectingProgress is launched in the fragment's lifecycleScope, so it is
                // cancelled when that lifecycle is destroyed.
                if (currentStatus == "CONNECTING") {
                    fragment.lifecycleScope.launch {
                        fragment.showConnectingProgress()
                    }
                    val location = fragment.currentLocation
                    if (location != null) {
                        val binding = fragment.blinkView
                        if (binding != null) {
                            val flagImage = binding.flagIcon
                            if (flagImage != null) {
                                val locale = Locale.ROOT
                                // Lower-casing with Locale.ROOT keeps the code independent of the
                                // device language; when no flag resource matches, flag_tr is
                                // shown.
                                val locationCode = location.code.lowercase(locale)
                                val flagResId = fragment.getFlagResourceId(locationCode)
                                val finalFlagRes = flagResId ?: R.drawable.flag_tr
                                flagImage.setImageResource(finalFlagRes)
                            }
                        }
                    }
                }
                val binding2 = fragment.blinkView
                if (binding2 != null) {
                    binding2.containerLayout?.let {
                        view -> animateShake(view)
                    }
                }
                try {
                    val binding3 = fragment.blinkView
                    val loadingLayout = binding3?.loadingLayout
                    // If a loading layout exists but isn't visible, there is nothing to hide and
                    // run returns early; a missing layout falls through to the status check.
                    if (loadingLayout != null && !isViewShown(loadingLayout)) {
                        return
                    }
                    val currentStatusForCheck = fragment.connectViewModel.currentStatus
                    // The loading layout is hidden for any status other than "DISCONNECTED"; any
                    // Exception thrown by these view steps is caught and ignored.
                    if (currentStatusForCheck != "DISCONNECTED") {
                        val binding4 = fragment.blinkView
                        val loadingLayoutForVisibility = binding4?.loadingLayout
                        loadingLayoutForVisibility?.visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {
                    // Ignore
                }
            }
            else -> {
                // The query needs a logged-in user and an attached activity; if either is missing,
                // run ends silently. The activity is cast to DashboardActivity, so any other host
                // would throw ClassCastException.
                val loggedInUser = fragment.connectViewModel.userManager.getLoggedInUser() ?: return
                val activity = fragment.activity ?: return
                val dashboardActivity = activity as DashboardActivity
                val billingLifecycle = dashboardActivity.billingClientLifecycle
                val billingClient = billingLifecycle.billingClient
                val queryPurchasesParamsBuilder = PurchaseQueryParams.newBuilder()
                queryPurchasesParamsBuilder.setProductType("subs")
                // Only "subs" purchases are queried. Results arrive later in
                // SubscriptionStatusListener, which is given the user and the fragment.
                billingClient.queryPurchasesAsync(queryPurchasesParamsBuilder.build(), SubscriptionStatusListener(loggedInUser, fragment))
            }
        }
    }
}
