// Kinds of app.ui.callbacks.ActionCallback that nothing constructs, moved here verbatim; not built
// (not-built.txt). Kind 1: the search screen's state handler (SearchAppsFragment fills its sections
// in its own observer); kind 3: a kotlin-reflect internal; kind 4: the account screen's dialog;
// kind 5: a logout from a login fragment. The two imports are theirs.
import com.sylevex.ui.base.activity.BaseAppCompatActivity

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.`DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`

            /**
             * Kind 1 handles a HomeUiState for the search screen. Both value and owner are cast
             * without a check, so any other type throws ClassCastException.
             */
            1 -> run {

                val uiState = value as HomeUiState

                val fragment = owner as SearchAppsFragment


                when (uiState) {
                    is HomeUiState.SectionsLoaded -> {
                        fragment.setLoadingState(true)
                        fragment.sectionedAdapter.notifyDataSetChanged()
                        // The sections are destructured in declaration order. The first list fills
                        // selectedSection and the second fills allAppsSection, so swapping the
                        // names would put each list in the other section.
                        val (selectedApps, filteredAllApps) = uiState.sections
                        fragment.selectedSection.setItems(selectedApps.items)
                        fragment.allAppsSection.setItems(filteredAllApps.items)
                        fragment.sectionedAdapter.r(fragment.selectedSection).b()
                        fragment.sectionedAdapter.r(fragment.allAppsSection).b()

                        // Each section's empty check reads the list that was just set. For
                        // example, an empty selected list with 12 other apps calls onSectionEmpty
                        // for selectedSection and onSectionNotEmpty for allAppsSection.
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

                        // When binding or mRecycler is null, the safe calls skip showing the list
                        // without an error.
                        fragment.binding?.mRecycler?.show()

                    }

                    is HomeUiState.Loading -> {
                        fragment.setLoadingState(false)
                    }

                }
                // Unit makes this run block yield Unit, whichever branch of the when ran.
                Unit
            }


            /**
             * Kind 3 reads no value. It only casts owner and makes the call.
             */
            3 -> run {

                (owner as `DeserializedMemberScope$OptimizedImplementation$computeDescriptors$1$1`).b()

            }

            /**
             * Kind 4 expects value to be a Boolean. Loading is switched off in both cases, but the
             * dialog is built and shown only when the value is true.
             */
            4 -> run {

                val isEnabled = value as Boolean
                val activity = owner as AccountDetailsActivity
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
                    // The show listener is attached before show(), so it is in place for the
                    // dialog's first display. It receives both the dialog and the activity.
                    dialog.setOnShowListener(DialogShowListener(dialog, activity, 1))
                    dialog.show()
                }

                Unit
            }


            5 -> run {


                val logoutReason = value as String
                val fragment = owner as LoginBindingFragment
                // The logout is tracked first, with the fixed source "Dashboard" and the given
                // reason, and the activity's logout runs after that. requireActivity throws when
                // the fragment has no activity, and the cast throws unless the activity is a
                // BaseAppCompatActivity.
                fragment.getLoginViewModel().trackLogout("Dashboard", logoutReason)
                (fragment.requireActivity() as BaseAppCompatActivity).logout()
                Unit
            }

