// ClickHandler2 kinds 0, 1 and 9: clicks of the refer-a-friend, split-tunnelling and locations-filter screens that
// nothing constructs, whose bodies name members that exist nowhere in the tree (localeProvider, saveSplitTunnelMode,
// selectedFlags). Kept out of the build.
package app.ui.handlers

            0 -> {
                val activity = target as ReferAFriendActivity
                val url = "https://service.example/invite-a-friend/"
                // Adds the locale with "&" if the URL already has a query string, else with "?".
                // This URL has none, so the result is ".../invite-a-friend/?locale=" followed by
                // the locale.
                val separator = if (url.contains("?")) "&" else "?"
                val localeParam = "locale=${activity.viewModel.localeProvider.getLocale()}"
                activity.openUrl(activity, "$url$separator$localeParam")
            }

            1 -> {
                val fragment = target as SplitTunnelingFragment
                // Tapping the option that is already selected does nothing, so the mode is not
                // saved again and the list is not refreshed.
                if (fragment.binding?.optionThreeView?.isChecked == true) {
                    return
                }
                fragment.binding?.dividerView?.visibility = View.VISIBLE
                fragment.viewModel.handleEvent(HomeEvent.VpnStatusChanged)
                // The other two options are cleared before option three is checked, so only one of
                // the three stays checked.
                fragment.binding?.optionTwoView?.isChecked = false
                fragment.binding?.optionOneView?.isChecked = false
                fragment.binding?.optionThreeView?.isChecked = true
                val viewModel = fragment.viewModel
                val value = "split_tunnel_do_not_allowed_apps"
                // The same mode string is used as the search query and as the saved split tunnel
                // mode. Refresh is sent only after both are set.
                viewModel.searchQuery = value
                viewModel.persistenceStorage.saveSplitTunnelMode(value)
                fragment.viewModel.handleEvent(HomeEvent.Refresh)
            }

            9 -> {
                val currentTime = System.currentTimeMillis()
                val fragment = target as LocationsFragment
                // Clicks are debounced. A click counts only if searchDelayMillis has passed since
                // the last accepted one, and only accepted clicks move the timestamp. For example,
                // with a 1000 ms delay and the last click at 5000, a click at 5600 is ignored and
                // a click at 6000 opens the dialog.
                if (currentTime - fragment.pendingDelayMillis >=
                    fragment.searchDelayMillis
                ) {
                    fragment.pendingDelayMillis = currentTime
                    fragment.activity?.let { activity ->
                        val booleanValues = booleanArrayOf(false)
                        val selectedFlags = fragment.viewModel.selectedFlags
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
                        checkBox!!.isChecked = booleanValues[0]
                        val dialogBuilder = MaterialAlertDialogBuilder(
                            activity,
                            2132083028
                        )
                        dialogBuilder.setTitle(fragment.getString(
                            2132017475
                        ))
                        dialogBuilder.setCancelable(false)
                        dialogBuilder.setView(dialogView)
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
                        val onShowListener = DialogShowListener(
                            fragment,
                            dialog
                        )
                        dialog.setOnShowListener(onShowListener)
                        dialog.show()
                    }
                }
            }

