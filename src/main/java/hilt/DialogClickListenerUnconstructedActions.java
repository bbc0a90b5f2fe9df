// Actions 0 and the default of hilt.DialogClickListener, moved here verbatim; not built
// (not-built.txt). Nothing constructs them, and they reach members Java cannot see:
// LanguageFragment's private delegated viewModel,
// VpnPermissionActivity's private defaultValue.
            case 0:
                LanguageFragment languageFragment = (LanguageFragment) obj;
                // Re-applies the view model's current language index to the checked state.
                languageFragment.updateCheckedState(((LanguageViewModel) languageFragment.viewModel.getValue()).languageIndex());
                return;

            default:
                // Every action outside 0–7 lands here and treats target as the VPN permission
                // activity.
                Context context = (VpnPermissionActivity) obj;
                int value = VpnPermissionActivity.defaultValue;
                try {
                    Intent settingsIntent = new Intent("android.net.vpn.SETTINGS");
                    settingsIntent.setFlags(268435456);
                    context.startActivity(settingsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    String message = context.getString(2132018794);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    Toast.makeText(context, message, 0).show();
                    return;
                }

// Action 3 (FALoginFragment) moved here verbatim with its import: only ViewStateObserverUnconstructedKinds
// builds it (through the LoginEvent constructor); LoginViewModel.authRepository exists nowhere.
import login.LoginViewModel;

            case 3:
                LoginViewModel authViewModel = ((FALoginFragment) obj).getAuthViewModel();
                Intrinsics.checkNotNullParameter(FusionAuthMethod.FALogin.INSTANCE, "method");
                authViewModel.authRepository.getClass();
                return;
