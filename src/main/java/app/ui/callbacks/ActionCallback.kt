package app.ui.callbacks

import android.os.Handler
import android.os.Looper
import app.accountdetails.DialogButtonListener
import app.accountdetails.DialogShowListener
import app.login2.LoginBindingFragment
import app.ui.motion.SectionAdapterUtils
import app.util.isShowing
import app.util.setVisible
import app.util.show
import app.util.updateVisibility
import auth.login.LoginEvent
import com.sylevex.core.model.OtherDevice
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.base.activity.BaseAppCompatActivity
import com.sylevex.ui.locations.ui.cities.CitiesFragment
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeUiState
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment
import com.sylevex.ui.settings.ui.advanced.splittunneling.search.SearchAppsFragment
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import com.sylevex.ui.setupdevices.SetUpDevicesEvent
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.`DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`
import kotlin.collections.AbstractCollection

/**
 * kind picks the branch, and owner and value must have the types that branch casts to, or the call
 * throws ClassCastException. Branches return Unit, except 3 and else.
 */
class ActionCallback(val kind: Int, val owner: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind){
            0 -> run {
                val command = value as String
                val fragment = owner as SplitTunnelingFragment


                // Any other command changes nothing and does not call updateViews.
                when (command) {
                    "split_tunnel_status_off" -> {
                        fragment.binding?.progressBar?.setVisible(false)
                        if (fragment.binding?.listView?.isShowing() == true) fragment.binding?.listView?.setVisible(false)
                        if (fragment.binding?.secondListView?.isShowing() == true) fragment.binding?.secondListView?.setVisible(false)
                        fragment.updateViews()
                    }

                    "split_tunnel_allowed_apps" -> {
                        fragment.isDoNotAllowMode = true

                        if (fragment.allAppsSectionForAllowedApps.needsReload()) {
                            fragment.reloadApps()
                            // mode is read after the assignment above. The delayed action keeps
                            // this value even if another command changes the flag within the 300
                            // ms.
                            val mode = fragment.isDoNotAllowMode
                            // Runs on the main thread about 300 ms later, not inline, so
                            // updateViews below runs before it.
                            Handler(Looper.getMainLooper()).postDelayed(
                                SplitTunnelingDelayedAction(fragment, mode), 300L
                            )

                        } else {
                            fragment.binding?.secondListView?.setVisible(false)
                            fragment.binding?.listView?.updateVisibility(true)
                        }
                        // Called on both paths, whether or not a reload was started.
                        fragment.updateViews()

                    }

                    "split_tunnel_do_not_allowed_apps" -> {
                        fragment.isDoNotAllowMode = false
                        if (fragment.allAppsSectionForDoNotAllowedApps.needsReload()) {
                            fragment.reloadApps()
                            val mode = fragment.isDoNotAllowMode
                            Handler(Looper.getMainLooper()).postDelayed(
                                SplitTunnelingDelayedAction(fragment, mode), 300L
                            )
                        } else {

                            fragment.binding?.listView?.setVisible(false)
                            fragment.binding?.secondListView?.updateVisibility(true)
                        }
                        fragment.updateViews()
                    }

                }
                Unit
            }

            1 -> run {

                val uiState = value as HomeUiState

                val fragment = owner as SearchAppsFragment


                // Other HomeUiState subtypes are ignored.
                when (uiState) {
                    is HomeUiState.SectionsLoaded -> {
                        fragment.setLoadingState(true)
                        fragment.sectionedAdapter.notifyDataSetChanged()
                        // sections destructures in order: selected apps first, then filtered all
                        // apps. Swapping the names would fill the wrong sections.
                        val (selectedApps, filteredAllApps) = uiState.sections
                        fragment.selectedSection.setItems(selectedApps.items)
                        fragment.allAppsSection.setItems(filteredAllApps.items)
                        fragment.sectionedAdapter.r(fragment.selectedSection).b()
                        fragment.sectionedAdapter.r(fragment.allAppsSection).b()

                        // Each section gets its own empty or non-empty state, so one can be empty
                        // while the other shows items.
                        if (selectedApps.items.isEmpty()) {
                            SectionAdapterUtils.onSectionEmpty(fragment.sectionedAdapter, fragment.selectedSection)
                        } else {
                            SectionAdapterUtils.onSectionNotEmpty(fragment.sectionedAdapter, fragment.selectedSection)
                        }

                        if (filteredAllApps.items.isEmpty()) {
                            SectionAdapterUtils.onSectionEmpty(fragment.sectionedAdapter, fragment.allAppsSection)
                        } else {
                            SectionAdapterUtils.onSectionNotEmpty(fragment.sectionedAdapter, fragment.allAppsSection)
                        }

                        // The list is shown only after both sections are filled and their states
                        // are set.
                        fragment.binding?.mRecycler?.show()

                    }

                    is HomeUiState.Loading -> {
                        fragment.setLoadingState(false)
                    }

                }
                Unit
            }

            2 -> run {


                val device = value as OtherDevice
                val index = SetUpDevicesActivity.Companion.INITIAL_INDEX
                val activity = owner as SetUpDevicesActivity


                val vm = activity.viewModel.value
                val url = device.url
                // url and activity are set on the event before it reaches the view model.
                val event = SetUpDevicesEvent.ShowMessage()
                event.url = url
                event.activity = activity
                vm.onEvent(event)
                Unit

            }

            // value is ignored here. The result is whatever b() returns.
            3 -> run {

                (owner as `DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`).b()

            }

            4 -> run {

                val isEnabled = value as Boolean
                val activity = owner as AccountDetailsActivity
                // Loading is hidden whatever the value is. The dialog is shown only when it is
                // true.
                activity.showLoading(false)
                if (isEnabled) {
                    val confirmDialog = x3.b_2(activity, 2132083028)
                    val title = activity.getString(2132018310)
                    val params = confirmDialog.a
                    params.d = title
                    params.m = false
                    params.f = activity.getString(2132017469)
                    confirmDialog.f(2132018164, DialogButtonListener(1))
                    val dialog = confirmDialog.a()
                    // The listener gets the built dialog, and it is attached before show() so it
                    // fires on this showing.
                    dialog.setOnShowListener(DialogShowListener(dialog, activity, 1))
                    dialog.show()
                }

                Unit
            }


            5 -> run {


                val logoutReason = value as String
                val fragment = owner as LoginBindingFragment
                // The logout is tracked with the "Dashboard" source before logout() runs.
                // requireActivity throws if the fragment is not attached.
                fragment.getLoginViewModel().trackLogout("Dashboard", logoutReason)
                (fragment.requireActivity() as BaseAppCompatActivity).logout()
                Unit
            }

            6 -> run {


                val event = value as LoginEvent
                val fragment = owner as CitiesFragment

                fragment.handleEvent(event, fragment.viewModel)
                Unit


            }


            else -> {
                // The identity check prints a marker when value is the owner itself, so a
                // collection that contains itself does not recurse. A null value yields "null".
                if (value === owner as AbstractCollection<*>) "(this Collection)" else value.toString()
            }
        }
    }

}
