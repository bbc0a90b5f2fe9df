// ClickHandler2 kinds 0 and 1: clicks of the refer-a-friend and split-tunnelling screens that
// nothing constructs, whose bodies name members that exist nowhere in the tree (localeProvider, saveSplitTunnelMode).
// Kept out of the build.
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
                // The same mode string is kept on the view model and saved as the split tunnel
                // mode. Refresh is sent only after both are set.
                viewModel.splitTunnelMode = value
                viewModel.persistenceStorage.setSplitTunnelStatus(value)
                fragment.viewModel.handleEvent(HomeEvent.Refresh)
            }
