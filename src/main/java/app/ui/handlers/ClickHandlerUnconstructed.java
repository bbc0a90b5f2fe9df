// ClickHandler kinds 0 and 1: the refer-a-friend share click and the split-tunnelling "allowed apps" option. Nothing
// constructs them, and their bodies name members that exist nowhere in the tree (ReferAFriendActivity.defaultValue,
// AppStateStore.save(String)) or private ones (SplitTunnelingFragment's view model). Kept out of the build.
package app.ui.handlers;

            /**
             * Kind 0 forwards the share click to the activity's view model as
             * ReferAFriendEvent.ShareClicked and then returns.
             */
            case 0:
                ReferAFriendActivity referAFriendActivity = (ReferAFriendActivity) this.target;
                int i = ReferAFriendActivity.defaultValue;
                referAFriendActivity.getViewModel().handleEvent(ReferAFriendEvent.ShareClicked.INSTANCE);
                return;
            case 1:
                SplitTunnelingFragment splitTunnelingFragment = (SplitTunnelingFragment) this.target;
                OptionsListBinding optionsListBinding = splitTunnelingFragment.binding;
                /**
                 * If optionTwoView is already checked, the click does nothing. If binding is null,
                 * the handler still runs: it updates the view model and storage but skips every
                 * view step.
                 */
                if (optionsListBinding == null || !optionsListBinding.optionTwoView.isChecked()) {
                    OptionsListBinding dividerBinding = splitTunnelingFragment.binding;
                    if (dividerBinding != null) {
                        // The value 0 is View.VISIBLE, so the divider is shown.
                        dividerBinding.dividerView.setVisibility(0);
                    }
                    // VpnStatusChanged is sent first. The three options are then set so that only
                    // option two stays checked. Refresh goes out last, after
                    // "split_tunnel_allowed_apps" has been written to both the view model and
                    // persistence storage.
                    splitTunnelingFragment.getViewModel().handleEvent(HomeEvent.VpnStatusChanged.INSTANCE);
                    OptionsListBinding optionTwoBinding = splitTunnelingFragment.binding;
                    if (optionTwoBinding != null) {
                        optionTwoBinding.optionTwoView.setChecked(true);
                    }
                    OptionsListBinding optionOneBinding = splitTunnelingFragment.binding;
                    if (optionOneBinding != null) {
                        optionOneBinding.optionOneView.setChecked(false);
                    }
                    OptionsListBinding optionThreeBinding = splitTunnelingFragment.binding;
                    if (optionThreeBinding != null) {
                        optionThreeBinding.optionThreeView.setChecked(false);
                    }
                    SplitTunnelViewModel viewModel = splitTunnelingFragment.getViewModel();
                    viewModel.splitTunnelMode = "split_tunnel_allowed_apps";
                    viewModel.persistenceStorage.setSplitTunnelStatus("split_tunnel_allowed_apps");
                    splitTunnelingFragment.getViewModel().handleEvent(HomeEvent.Refresh.INSTANCE);
                    return;
                }
                return;
