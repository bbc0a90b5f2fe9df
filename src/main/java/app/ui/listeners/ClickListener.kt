/*
 * Handles clicks for several screens through one View.OnClickListener, with sortType picking the
 * action and target and argument cast to whatever that action needs. The sort branch builds a
 * dialog and attaches a new ClickListener with sortType 3 to its latency-zero option, passing the
 * dialog as argument. That option's click later applies the sort and dismisses the same dialog.
 * Other branches act on a snackbar, an account row, navigation from the locations screen, the back
 * button or the user-consent flow.
 */
package app.ui.listeners

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.adapters.RowAdapter
import app.account.SelectionClickListener
import app.locations.LocationsToSearchAction
import app.options.OptionClickListener
import app.userconsent.UserConsentAction
import views.ViewUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomBPCLocations
import com.sylevex.core.data.inventory.Sort
import com.sylevex.core.model.AccountDetailsRowModel
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.locations.ui.LocationsFragment
import com.sylevex.ui.permissions.userconsent.UserConsentFragment
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import kotlin.jvm.internal.Ref

// Shared click handler; sortType selects which action runs for target and argument.
class ClickListener(
    @JvmField val target: Any?,
    @JvmField val sortType: Int,
    @JvmField val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Cases: 0 snackbar action, 1 account row, 2 sort dialog, 3 latency-zero choice, 4 search
        // navigation, 5 the locations screen's back button. Any other value is the user-consent path. A wrong target or argument type
        // throws ClassCastException.
        when (sortType) {
            0 -> {
                argument as View.OnClickListener
                target as Snackbar
                // The argument's handler runs before the snackbar is dismissed.
                argument.onClick(v)
                (target as BaseTransientBottomBar<*>).dismiss()
            }

            1 -> {
                target as AccountDetailsRowModel
                // Rows whose containerClickable is false ignore the click, and argument is then
                // never cast.
                if (target.containerClickable) {
                    argument as RowAdapter
                    argument.onActionClick.invoke(target)
                }
            }

            2 -> {
                val delay = System.currentTimeMillis()
                target as LocationsFragment
                // Clicks closer together than searchDelayMillis are dropped. If searchDelayMillis
                // were 500 and the last accepted click was at 1000, a click at 1300 gives 300 and
                // does nothing. A click at 1500 is accepted and becomes the new
                // pendingDelayMillis.
                if (delay - target.pendingDelayMillis >= target.searchDelayMillis) {
                    target.pendingDelayMillis = delay
                    val navControllerLoc =
                        argument as LocationsActivity
                    if (navControllerLoc.navigationEnabled) {
                        val checkedItem = target.sortCheckedItem
                        target.sortCheckedItem = checkedItem
                        val builder =
                            MaterialAlertDialogBuilder(target.activity as Context, R.style.ZD_AlertDialog)
                        builder.setTitle(target.getString(R.string.sort_locations))
                        val view =
                            LayoutInflater.from(target.activity)
                                .inflate(R.layout.bottom_sheet_layout, null)
                        builder.setView(view)
                        val dialog = builder.create()
                        dialog.show()
                        val byName = view.findViewById<RadioButton>(R.id.byName)!!
                        val byLatency = view.findViewById<RadioButton>(R.id.byPing)!!
                        val byLatencyZero = view.findViewById<RadioButton>(R.id.byLatencyZero)!!
                        // The latency-zero option is shown only in debug mode. It is still checked
                        // below when sortCheckedItem is neither 0 nor 1.
                        if (DashboardActivity.debugMode)
                            ViewUtils.show(byLatencyZero)
                        else
                            ViewUtils.hide(byLatencyZero)
                        // A sortCheckedItem of 0 checks by name and 1 checks by latency. Any other
                        // value, such as the 2 set by case 3, checks latency zero.
                        when (target.sortCheckedItem) {
                            0 -> {
                                byName.isChecked = true
                                byName.requestFocus()
                            }

                            1 -> {
                                byLatency.isChecked = true
                                byLatency.requestFocus()
                            }

                            else -> {
                                byLatencyZero.isChecked = true
                                byLatencyZero.requestFocus()
                            }
                        }
                        byName.setOnClickListener(SelectionClickListener(target, 2, dialog))
                        byLatency.setOnClickListener(OptionClickListener(target, 7, dialog))
                        // Reuses this class with sortType 3 and the dialog as argument, so tapping
                        // the option runs that branch on the same fragment.
                        byLatencyZero.setOnClickListener(ClickListener(
                            target,
                            3,
                            dialog
                        )
                        )
                    }
                    // These lines run for every accepted click, even when navigationEnabled is
                    // false. They post a Sort built from the repository's checked item and isPing
                    // flag.
                    val viewModel = target.viewModel
                    val repository = viewModel.locationRepository
                    val sort = Sort(repository.getCheckedItem(), repository.isPing())
                    viewModel.sortStateLiveData.postValue(sort)
                }
            }

            3 -> {
                target as LocationsFragment
                // Sets sortType from the latency-zero title, sorts with it, and records 2 as the
                // checked item so the next sort dialog preselects latency zero. argument must be
                // the dialog created by the builder in the sort branch.
                target.sortType = target.sortTypeFromTitle(target.getString(R.string.latency_zero))
                target.viewModel.sortLocations(target.sortType)
                target.sortCheckedItem = 2
                (argument as androidx.appcompat.app.AlertDialog).dismiss()
            }

            4 -> {
                val data = AtomBPCLocations()
                target as LocationsFragment
                // Only the third element's items are copied. With 3 or more elements the search
                // starts with list[2].items; with 1 or 2 it starts empty.
                if (target.list.isNotEmpty()) {
                    data.addAll(if (target.list.size > 2) target.list[2].items else ArrayList())
                }
                val action =
                    LocationsToSearchAction(data)
                val navController =
                    argument as Ref.ObjectRef<*>
                // Navigation happens only when the current destination's id equals R.id.locationsFragment. A null
                // element skips it.
                if ((navController.element as NavController?)?.currentDestination?.id == R.id.locationsFragment) {
                    (navController.element as NavController?)?.navigate(action)
                }
            }

            5 -> (target as FragmentActivity).onBackPressedDispatcher.onBackPressed()

            else -> {
                target as UserConsentFragment
                // Both branches save persistenceStorage first. When linkMissing is true, the next
                // screen is the dashboard, flagged with isComingFromVpnPermission, only if the VPN
                // service is prepared and a user is registered; otherwise it is the VPN permission
                // screen.
                if (target.linkMissing) {
                    target.viewModel.userManager.persistenceStorage.save()
                    val viewModel = target.viewModel
                    if (viewModel.atom.isVPNServicePrepared(target.requireActivity()) &&
                        viewModel.userManager.hasRegisteredUser()
                    ) {
                        target.startActivityAndFinish(
                            bundleOf(
                                Pair(
                                    "isComingFromVpnPermission", true
                                )
                            ), DashboardActivity::class.java
                        )
                    } else {
                        target.startActivityAndFinish(
                            null,
                            VpnPermissionActivity::class.java
                        )
                    }
                } else {
                    target.viewModel.userManager.persistenceStorage.save()
                    // A missing args gives an empty body. argument must be a String, and
                    // navigation goes through navigateIfCurrent with userConsentFragment as the
                    // expected destination.
                    val body = target.args?.body ?: ""
                    val action = argument as String
                    target.navigateIfCurrent(
                        UserConsentAction(
                            action,
                            body
                        ), R.id.userConsentFragment
                    )
                }
            }

        }
    }
}
