// Selector 1 and the default of app.ui.base.FocusBackgroundListener, moved here verbatim; not
// built (not-built.txt). Only selectors 0, 2 and 3 are constructed. Selector 1 is a Material
// text-field internal (app.textfield.MenuController exists nowhere); the default (HomeFragment)
// reads blinkView as HomeFragmentBinding and getConnectViewModel(), which HomeFragment does not have.
import app.textfield.MenuController;

            /**
             * Selector 1 recomputes the controller's state and applies it; the focus flag z plays
             * no part.
             */
            case 1:
                MenuController this$02 = (MenuController) this.target;
                this$02.updateState(this$02.computeState());
                return;

            default:
                // Highlights the focused view and routes downward focus by connection state.
                HomeFragment this$05 = (HomeFragment) this.target;
                /**
                 * optionalView stays null unless the binding exists, and null is handled like a
                 * hidden view.
                 */
                View optionalView = null;
                /**
                 * z tells whether the view gained focus. On gain, the header gets a background
                 * resource and a next-down focus target that depends on the connection state. On
                 * loss, only its background turns transparent.
                 */
                if (z) {
                    HomeFragmentBinding homeFragmentBinding2 = this$05.blinkView;
                    // A missing binding or header leaves the background untouched; the same null
                    // checks further down just return without setting a focus target.
                    if (!(homeFragmentBinding2 == null || (commonSettingsPage = homeFragmentBinding2.headerView) == null)) {
                        commonSettingsPage.setBackgroundResource(2131231033);
                    }
                    // While disconnected, down focus from the header goes to 2131362287 when
                    // optionalView is shown, and to 2131362290 otherwise.
                    if (Intrinsics.areEqual(this$05.getConnectViewModel().getConnectionState(), "DISCONNECTED")) {
                        HomeFragmentBinding homeFragmentBinding3 = this$05.blinkView;
                        if (homeFragmentBinding3 != null) {
                            optionalView = homeFragmentBinding3.optionalView;
                        }
                        // getVisibility() != 0 means anything but View.VISIBLE, so both INVISIBLE
                        // and GONE count as hidden.
                        if (optionalView == null || optionalView.getVisibility() != 0) {
                            HomeFragmentBinding homeFragmentBinding4 = this$05.blinkView;
                            View commonSettingsPage2 = homeFragmentBinding4 != null ? homeFragmentBinding4.headerView : null;
                            if (commonSettingsPage2 != null) {
                                commonSettingsPage2.setNextFocusDownId(2131362290);
                                return;
                            }
                            return;
                        }
                        HomeFragmentBinding homeFragmentBinding5 = this$05.blinkView;
                        View commonSettingsPage3 = homeFragmentBinding5 != null ? homeFragmentBinding5.headerView : null;
                        if (commonSettingsPage3 != null) {
                            commonSettingsPage3.setNextFocusDownId(2131362287);
                            return;
                        }
                        return;
                    } else if (Intrinsics.areEqual(this$05.getConnectViewModel().getConnectionState(), "CONNECTING") || Intrinsics.areEqual(this$05.currentStatus, "Validating") || Intrinsics.areEqual(this$05.currentStatus, "Waiting for usable network") || Intrinsics.areEqual(this$05.currentStatus, "Waiting for server reply")) {
                        HomeFragmentBinding homeFragmentBinding6 = this$05.blinkView;
                        View commonSettingsPage4 = homeFragmentBinding6 != null ? homeFragmentBinding6.headerView : null;
                        if (commonSettingsPage4 != null) {
                            commonSettingsPage4.setNextFocusDownId(2131362289);
                            return;
                        }
                        return;
                    } else {
                        // Every other state routes like the disconnected case, with the same two
                        // targets chosen by optionalView's visibility.
                        HomeFragmentBinding homeFragmentBinding7 = this$05.blinkView;
                        if (homeFragmentBinding7 != null) {
                            optionalView = homeFragmentBinding7.optionalView;
                        }
                        if (optionalView == null || optionalView.getVisibility() != 0) {
                            HomeFragmentBinding homeFragmentBinding8 = this$05.blinkView;
                            View commonSettingsPage5 = homeFragmentBinding8 != null ? homeFragmentBinding8.headerView : null;
                            if (commonSettingsPage5 != null) {
                                commonSettingsPage5.setNextFocusDownId(2131362290);
                                return;
                            }
                            return;
                        }
                        HomeFragmentBinding homeFragmentBinding9 = this$05.blinkView;
                        View commonSettingsPage6 = homeFragmentBinding9 != null ? homeFragmentBinding9.headerView : null;
                        if (commonSettingsPage6 != null) {
                            commonSettingsPage6.setNextFocusDownId(2131362287);
                            return;
                        }
                        return;
                    }
                } else {
                    // The next-down target set on focus gain is left as it was; only the
                    // background is reset.
                    HomeFragmentBinding homeFragmentBinding10 = this$05.blinkView;
                    if (!(homeFragmentBinding10 == null || (commonSettingsPage = homeFragmentBinding10.headerView) == null)) {
                        commonSettingsPage.setBackgroundColor(view.getContext().getColor(android.R.color.transparent));
                        return;
                    }
                    return;
                }
