/*
 * Routes clicks from several screens to one of nine actions, picked by the integer kind fixed at
 * construction, with target as the screen that acts. Each branch casts target to its own screen
 * type and then either builds and shows a dialog, starts or blocks a billing flow, navigates,
 * sends a view-model event, goes back, or asks for VPN permission. Nothing is cached on the
 * handler. The only state shared across clicks is the timestamp that kind 9 writes back to the
 * locations fragment to throttle its filter dialog.
 */
package app.ui.handlers

import android.app.UiModeManager
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import hilt.DialogClickListener
import app.accountdetails.DialogButtonListener
import app.base.fragment.BaseBindingFragment
import com.android.billingclient.api.BillingFlowParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.locations.FilterDialogClickListener
import app.onboarding.ScanToLoginAction
import app.protocol.settings.ClickAction
import app.protocol.settings.DialogShowListener
import views.ViewUtils
import app.accountdetails.DialogShowListener as AccountDialogShowListener
import app.util.Logger
import androidx.navigation.fragment.findNavController
import usage.UsageViewModel
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.datepicker.MaterialDatePicker
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel
import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment
import com.sylevex.ui.dashboard.ui.home.ConnectEvent
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.locations.ui.LocationsFragment
import com.sylevex.ui.locations.ui.search.SearchFragment
import com.sylevex.ui.permissions.userconsent.UserConsentFragment
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import com.sylevex.ui.referafriend.ReferAFriendActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeEvent
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment

/**
 * Click listener shared by several screens; [kind] selects the action
 * performed on the screen held in [target].
 */
class ClickHandler2(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnClickListener {

    /**
     * Each kind casts target to one fixed screen type, so a target that does not match its kind
     * throws ClassCastException on the first click. Kinds 4 to 11 have their own branch; every
     * other value is handled as the VPN permission screen.
     */
    override fun onClick(view: View?) {
        // The cast in each branch is the only check that target fits kind, so a new kind needs its
        // own branch before else, or it falls through to the VPN permission path.
        when (kind) {
            4 -> {
                val activity = target as AccountDetailsActivity
                // Logged-out users only get a snackbar and no dialog. view is force-unwrapped
                // here, so this branch needs the real clicked view.
                if (!activity.accountViewModel.isLoggedIn()) {
                    val message: String = activity.getString(2132017982)
                    activity.showSnackbar(view!!, message)
                    return
                }
                // The positive button hands control to a DialogClickListener built with the
                // activity and 2. The negative button uses a DialogButtonListener with 1.
                val dialogBuilder = MaterialAlertDialogBuilder(activity, 2132083555)
                dialogBuilder.setMessage(activity.getString(2132018005))
                dialogBuilder.setPositiveButton(
                    activity.getString(2132018773),
                    DialogClickListener(2, activity)
                )
                dialogBuilder.setNegativeButton(
                    activity.getString(2132017826),
                    DialogButtonListener(1)
                )
                val dialog = dialogBuilder.create()
                // The show listener must be attached before show() so it runs when the dialog
                // first appears.
                val onShowListener = AccountDialogShowListener(dialog, activity, 1)
                dialog.setOnShowListener(onShowListener)
                dialog.show()
            }

            5 -> {
                // Forwards the click to the picker's own positive-button handling, so the picker
                // decides what a confirm does.
                val picker = target as MaterialDatePicker<*>
                picker.onPositiveButtonClick(view!!)
            }

            6 -> {
                val fragment = target as InAppPurchaseFragment
                val viewModel: InAppPurchaseViewModel = fragment.viewModel
                val plan = fragment.selectedPlan
                // With no selected plan, or a plan with no skuPlayStore, this throws before any
                // attribute is written or billing is touched.
                val skuProductId: String = plan?.skuPlayStore
                    ?: throw NullPointerException()
                // The product id is stored under "apid-sl" even when there is no billing view
                // model and the branch stops after this line.
                viewModel.attributes.setString("apid-sl", skuProductId)
                val billingViewModel = viewModel.billingViewModel
                if (billingViewModel != null) {
                    val sku: String = plan!!.skuPlayStore
                    val purchaseList = billingViewModel.purchases.value
                    // Linear search of the current purchases, comparing only the first product of
                    // each one. For purchases with products [a] and [b] and sku b, the second one
                    // matches and the loop stops.
                    var purchase: Purchase? = null
                    if (purchaseList != null) {
                        val iterator = purchaseList.iterator()
                        while (iterator.hasNext()) {
                            val next = iterator.next()
                            if (next.products[0] == sku) {
                                purchase = next
                                break
                            }
                        }
                    }
                    // An existing purchase for this SKU blocks a new flow, and the SKU itself is
                    // posted to errorMessage instead.
                    if (purchase != null) {
                        billingViewModel.errorMessage.postValue(sku)
                    } else {
                        // When no details are cached under the SKU, the click does nothing, so
                        // details must be loaded before a purchase can start.
                        val productDetailsMap = billingViewModel.productDetails.value
                        val skuDetails = productDetailsMap?.get(sku)
                        if (skuDetails != null) {
                            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                            val flowPair = Pair(flowParams, sku)
                            // The built flow parameters and the SKU are passed on together through
                            // mutableStatus.
                            billingViewModel.mutableStatus.postValue(flowPair)
                        }
                    }
                }
            }

            7 -> {
                val fragment = target as UserOnBoardingFragment
                val modeManager = fragment.requireContext().getSystemService(
                    "uimode"
                ) as UiModeManager
                // UiModeManager reports 4 for television mode. On a TV the browser sign-up is
                // skipped, and only page index 2 of the view pager navigates to the scan-to-login
                // screen with "signup".
                if (modeManager.currentModeType == 4) {
                    val binding = fragment.binding
                    if (binding?.viewPager?.currentItem == 2) {
                        val action = ScanToLoginAction("signup")
                        fragment.findNavController().navigate(action)
                        return
                    }
                    // On a TV, any other page ignores the click.
                    return
                }
                // The loading state is toggled and session state reset before the registration URL
                // opens in fragment.browserSession.
                try {
                    fragment.setLoadingState(false)
                    fragment.setLoadingState(true)
                    fragment.resetKeycloak()
                    UserOnBoardingFragment.launchUrl(
                        fragment,
                        "https://auth.service.example/realms/Service/protocol/openid-connect/" +
                            "registrations?client_id=YOUR_CLIENT_ID&response_type=code&" +
                            "redirect_uri=appscheme://apps.partner.example/callback",
                        fragment.browserSession
                    )
                } catch (e: Exception) {
                    // Failures while starting the sign-up flow are ignored
                }
            }

            8 -> {
                val fragment = target as HomeFragment
                // Only acts when TV mode is checked. A missing view chain or empty text sends
                // nothing.
                if (fragment.isTvModeChecked) {
                    val value = fragment.blinkView
                        ?.header
                        ?.emailView
                        ?.text
                    if (value != null && value.length != 0) {
                        val currentIpAddress = fragment.blinkView
                            ?.header
                            ?.emailView
                            ?.text
                            .toString()
                            .replace("VPN IP: ", "")
                        fragment.getConnectViewModel().sendEvent(
                            ConnectEvent.IpAddress(currentIpAddress)
                        )
                    }
                }
            }

            9 -> {
                val currentTime = System.currentTimeMillis()
                val fragment = target as LocationsFragment
                // Throttles repeat clicks. If searchDelayMillis is 1000 and pendingDelayMillis is
                // 4500, a click at 5000 gives 500 and is ignored, while one at 5600 gives 1100 and
                // proceeds.
                if (currentTime - fragment.pendingDelayMillis >=
                    fragment.searchDelayMillis
                ) {
                    // The timestamp is updated before the dialog opens, so a second tap inside the
                    // window is dropped even if no activity is attached.
                    fragment.pendingDelayMillis = currentTime
                    fragment.activity?.let { activity ->
                        val booleanValues = booleanArrayOf(false)
                        val selectedFlags = fragment.viewModel.filteredItems
                        var index = 0
                        for (flag in selectedFlags) {
                            booleanValues[index] = flag
                            index++
                        }
                        val layoutInflater = LayoutInflater.from(
                            activity
                        )
                        val dialogView = layoutInflater.inflate(
                            2131558491,
                            null
                        )
                        val checkBox = dialogView.findViewById<CheckBox>(
                            2131362530
                        )
                        // The checkbox starts from the first filter flag, and the dialog view is
                        // inflated with a null parent before it is placed in the dialog.
                        checkBox!!.isChecked = booleanValues[0]
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            activity,
                            2132083028
                        )
                        dialogBuilder.setTitle(fragment.getString(
                            2132017475
                        ))
                        // Not cancelable, so the dialog closes only through its buttons.
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setView(dialogView)
                        // FilterDialogClickListener receives the flags, the checkbox, the fragment
                        // and the activity, so applying the choice happens there, not in this
                        // handler.
                        dialogBuilder.setPositiveButton(
                            fragment.getString(2132018165),
                            FilterDialogClickListener(
                                booleanValues,
                                checkBox,
                                fragment,
                                activity
                            )
                        )
                        dialogBuilder.setNegativeButton(
                            fragment.getString(2132017826),
                            DialogButtonListener(1)
                        )
                        val dialog = dialogBuilder.create()
                        // DialogShowListener receives the fragment and the dialog and runs when
                        // the dialog is shown.
                        val onShowListener = DialogShowListener(
                            fragment,
                            dialog
                        )
                        dialog.setOnShowListener(onShowListener)
                        dialog.show()
                    }
                }
            }

            10 -> {
                // The screen name is set before the back press, so it is already "Search" when the
                // dispatcher handles the press.
                ViewUtils.currentScreen = "Search"
                with(target as SearchFragment) {
                    // Goes through the activity's back dispatcher, so registered back callbacks
                    // run just as they do for a hardware back press.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            11 -> {
                val fragment = target as UserConsentFragment
                // With linkMissing set, the hosting activity is finished at once and no dialog is
                // shown.
                if (fragment.linkMissing) {
                    fragment.activity?.finish()
                } else {
                    fragment.activity?.let { activity ->
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            activity,
                            0
                        )
                        dialogBuilder.setTitle(fragment.getString(
                            2132018743
                        ))
                        dialogBuilder.setMessage(fragment.getString(
                            2132017486
                        ))
                        // Not cancelable. The positive button uses DialogButtonListener(3), and
                        // the negative button uses ClickAction(6, activity) with the activity.
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setPositiveButton(
                            activity.getString(2132017419),
                            DialogButtonListener(3)
                        )
                        dialogBuilder.setNegativeButton(
                            activity.getString(2132017418),
                            ClickAction(6, activity)
                        )
                        dialogBuilder.create().show()
                    }
                }
            }

            else -> {
                // Covers kinds 0 to 3 and every value outside 4 to 11. The request goes through
                // the view model's vpnManager with the activity passed in.
                val activity = target as VpnPermissionActivity
                activity.viewModel.vpnManager.requestVpnPermission(
                    activity
                )
            }
        }
    }
}
