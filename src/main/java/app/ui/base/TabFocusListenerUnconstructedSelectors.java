// Selector 1 and the default of app.ui.base.TabFocusListener, moved here verbatim; not built
// (not-built.txt). Only selector 0 is constructed (SettingsActivity). Selector 1 is a Material
// text-field internal (app.textfield.ConnectionViewModel exists nowhere); the default reads
// UserConsentFragment.binding as a field, which the Kotlin property does not expose.
import app.textfield.ConnectionViewModel;

            case 1:
                ConnectionViewModel this$0 = (ConnectionViewModel) this.target;
                // The focus flag is stored before refresh() so the refresh reads the new value.
                this$0.focused = z;
                this$0.refresh();
                // Only losing focus hides it and clears pendingShow; gaining focus just records
                // the flag and refreshes.
                if (!z) {
                    this$0.setShowing(false);
                    this$0.pendingShow = false;
                    return;
                }
                return;
            default:
                UserConsentFragment this$02 = (UserConsentFragment) this.target;
                if (z) {
                    ButtonsBinding buttonsBinding = this$02.binding;
                    // A missing binding or primaryButton leaves the background untouched instead
                    // of throwing.
                    if (!(buttonsBinding == null || (view2 = buttonsBinding.primaryButton) == null)) {
                        view2.setBackground(this$02.getResources().getDrawable(2131231039));
                    }
                    return;
                }
                ButtonsBinding buttonsBinding4 = this$02.binding;
                if (!(buttonsBinding4 == null || (view2 = buttonsBinding4.primaryButton) == null)) {
                    view2.setBackground(this$02.getResources().getDrawable(2131231038));
                    return;
                }
                return;
