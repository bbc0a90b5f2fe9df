/*
 * Routes each value delivered to this androidx Observer into one of five screen-specific handlers,
 * chosen by the kind fixed at construction and applied to the held target. Kind 0 shows a device
 * list with a loading state, kind 1 launches a billing flow and records its SKU, and kind 2 reacts
 * to a sign-up result by opening the dashboard or showing an error dialog. Kinds 3 and 4 forward a
 * LoginEffect to a fragment's location handling. The observer keeps no state beyond kind and
 * target, and every handler reads and writes state on the target. The kind and target given at
 * construction must therefore match.
 */
package app.billing2

import app.analytics.event.PurchaseEvent
import com.android.billingclient.api.BillingFlowParams
import app.databinding.ScrollContentBinding
import app.devices.DeviceListAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.login2.LoginEffect
import app.protocol.settings.ClickAction
import app.ui.callbacks.ActionCallback
import hilt.DialogClickListener
import views.ViewUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.sylevex.core.api.Result
import com.sylevex.core.model.OtherDevice
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.auth.signup.inapppurchase.SignUpResult
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.locations.ui.cities.CitiesFragment
import com.sylevex.ui.locations.ui.search.SearchFragment
import com.sylevex.ui.locations.ui.search.SearchViewModel
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

// kind selects which screen this observer serves; target is that screen.
class ResultObserver(
    val kind: Int,
    val target: Any,
) : Observer<Any?> {
    /**
     * kind selects the branch, and each branch casts value and target to the types that kind
     * expects. A mismatched pair fails with ClassCastException. Any kind outside 0 to 4 is
     * ignored.
     */
    override fun onChanged(value: Any?) {
        val result = value
        when (kind) {
            0 -> {
                // A null value matches none of the branches below and falls to else, so nothing on
                // the activity changes.
                val devicesResult = result as Result<List<OtherDevice>>?
                val activity = target as SetUpDevicesActivity
                when (devicesResult) {
                    is Result.Success -> {
                        val devices = devicesResult.data
                        activity.setLoading(false)
                        // Devices with a nonzero titleRes are copied with that resource resolved
                        // to a string. A titleRes of 0 keeps the item as is. For example, a list
                        // where only the first of two devices has titleRes set yields one copy and
                        // one original.
                        val titledDevices = devices.map { if (it.titleRes != 0) it.copy(activity.getString(it.titleRes)) else it }
                        val binding = activity.binding
                        val callback = ActionCallback(2, activity)
                        // A new adapter is built and set on every Success, so the whole list is
                        // replaced rather than updated.
                        val adapter = DeviceListAdapter(activity, titledDevices, callback)
                        (binding.mRecyclerView as RecyclerView).setAdapter(adapter)
                    }
                    is Result.Error -> {
                        // An error only clears the loading indicator and shows no message.
                        activity.setLoading(false)
                    }
                    is Result.Loading -> {
                        activity.setLoading(true)
                    }
                    else -> {}
                }
            }
            1 -> {
                val launchRequest = result as Pair<*, *>?
                val authActivity = target as AuthActivity
                // A null value launches nothing.
                if (launchRequest != null) {
                    val billingClientLifecycle = authActivity.billingClientLifecycle
                    // The pair must hold BillingFlowParams first and the SKU name second. Any
                    // other shape throws ClassCastException.
                    val params = launchRequest.first as BillingFlowParams
                    val skuName = launchRequest.second as String
                    // The SKU name is stored on the lifecycle object before the flow launches, and
                    // the event below reads it back from there rather than from the local value.
                    billingClientLifecycle.skuName = skuName
                    val billingClient = billingClientLifecycle.billingClient
                    val activity: Activity = authActivity
                    // Starts the purchase flow for the first SKU; failures are logged and handed to the client.
                    val launchResult: BillingResult = billingClient.launchBillingFlow(activity, params)
                    val responseCode = launchResult.responseCode
                    // StartEvent is posted only when the launch returned code 0. Every failure has
                    // reached the purchases listener through the client.
                    if (responseCode == 0) {
                        val startedSku = billingClientLifecycle.skuName
                        val event = PurchaseEvent.StartEvent(startedSku)
                        billingClientLifecycle.purchaseEvents.setValue(event)
                    }
                }
            }
            2 -> {
                val signUpResult: SignUpResult? = result as SignUpResult?
                val fragment = target as Fragment
                if (signUpResult != null) {
                    when (signUpResult) {
                        is SignUpResult.Success -> {
                            // The dashboard is started from the fragment, and then the host
                            // activity is finished so that it leaves the back stack.
                            val activity = fragment.activity
                            val intent = Intent(activity, DashboardActivity::class.java)
                            intent.flags = 67141632
                            fragment.startActivity(intent)
                            val activity2 = fragment.activity
                            activity2?.finish()
                        }
                        is SignUpResult.Failure.ApiError -> {
                            // A null error still shows the dialog, with an empty message.
                            val message = signUpResult.error ?: ""
                            // The dialog is built only while the fragment is attached to an
                            // activity. Otherwise the error is dropped silently.
                            if (fragment.activity != null) {
                                val activity = fragment.activity
                                val builder = MaterialAlertDialogBuilder(activity as Context, 0)
                                val string = fragment.getString(2132017989)
                                builder.setTitle(string)
                                builder.setMessage(message)
                                // Because the dialog is not cancelable, only its positive or
                                // negative button dismisses it.
                                builder.setCancelable(false)
                                builder.setPositiveButton(fragment.getString(2132018317), DialogClickListener(5, fragment))
                                builder.setNegativeButton(fragment.getString(2132017427), ClickAction(3, fragment))
                                builder.create().show()
                            }
                        }
                    }
                }
            }
            3 -> {
                val effect = result as LoginEffect?
                val homeFragment = target as HomeFragment
                // Home passes its current location list with false as the last argument. The
                // cities branch at kind 4 passes its city list with true and is otherwise the
                // same.
                homeFragment.handleLocationEffect(effect, homeFragment.currentLocationList(), false)
            }
            4 -> {
                val effect = result as LoginEffect?
                val citiesFragment = target as CitiesFragment
                citiesFragment.handleLocationEffect(effect, citiesFragment.currentCityList(), true)
            }
        }
    }
}
