// Kind 4 and the default of app.protocol.settings.ClickAction, moved here verbatim with the
// default's import; not built (not-built.txt). Nothing constructs them, and they name members found
// nowhere or hidden from Java: BaseActivity.defaultValue, VpnPermissionActivity's private
// defaultValue and delegated viewModel, app.vpnpermission.UsageViewModel.
import app.vpnpermission.UsageViewModel;

            case 4:
                int baseValue = BaseActivity.defaultValue;
                ((BaseActivity) this.target).logout();
                break;

            default:
                // Any kind above 6 requests VPN permission through the activity's view model.
                int defaultValue = VpnPermissionActivity.defaultValue;
                VpnPermissionActivity vpnPermissionActivity = (VpnPermissionActivity) this.target;
                ((UsageViewModel) vpnPermissionActivity.viewModel.getValue()).permissions.requestVpnPermission(vpnPermissionActivity);
                break;
