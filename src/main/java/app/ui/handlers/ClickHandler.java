package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.datepicker.r_2;
import com.sylevex.R;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.locations.ui.LocationsFragment;
import com.sylevex.ui.permissions.userconsent.UserConsentFragment;
import com.sylevex.ui.referafriend.ReferAFriendEvent;
import com.sylevex.ui.referafriend.ReferAFriendActivity;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeEvent;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;
import com.sylevex.ui.settings.ui.advanced.splittunneling.search.SearchAppsFragment;
import com.sylevex.ui.support.SupportTicketActivity;
import app.accountdetails.DialogButtonListener;
import app.accountdetails.DialogShowListener;
import app.databinding.ButtonEditBindingBase;
import app.databinding.OptionsListBinding;
import app.databinding.RefreshListBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.base.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import app.protocol.settings.ClickAction;
import app.support.CreateTicketCoroutine;
import app.support.SupportViewModel;
import app.textfield.TextFieldHandler;
import views.ViewUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One listener type serves several screens. kind selects the behaviour and target must be the
 * matching type.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                ReferAFriendActivity referAFriendActivity = (ReferAFriendActivity) this.target;
                int i = ReferAFriendActivity.defaultValue;
                referAFriendActivity.getViewModel().handleEvent(ReferAFriendEvent.ShareClicked.INSTANCE);
                return;
            case 1:
                SplitTunnelingFragment splitTunnelingFragment = (SplitTunnelingFragment) this.target;
                OptionsListBinding optionsListBinding = splitTunnelingFragment.binding;
                // Acts only when option two is not already checked, or when the binding is gone,
                // so re-clicking the selected option does nothing.
                if (optionsListBinding == null || !optionsListBinding.optionTwoView.isChecked()) {
                    OptionsListBinding dividerBinding = splitTunnelingFragment.binding;
                    if (dividerBinding != null) {
                        // Every binding access re-reads the field and checks it for null, because
                        // the view can be torn down while the handler still runs.
                        dividerBinding.dividerView.setVisibility(0);
                    }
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
                    // The mode is stored on the view model and persisted before Refresh is sent,
                    // so the refresh follows the new selection.
                    SplitTunnelViewModel viewModel = splitTunnelingFragment.getViewModel();
                    viewModel.searchQuery = "split_tunnel_allowed_apps";
                    viewModel.persistenceStorage.save("split_tunnel_allowed_apps");
                    splitTunnelingFragment.getViewModel().handleEvent(HomeEvent.Refresh.INSTANCE);
                    return;
                }
                return;
            case 2:
                NavController router = (NavController) this.target;
                ActionOnlyNavDirections routeAction = new ActionOnlyNavDirections(R.id.action_mainFragment_to_optionsListFragment);
                NavDestination currentDestination = router.getCurrentDestination();
                // Navigates only from mainFragment. With no current destination or any other one,
                // the click is ignored, so a repeated click after leaving does not navigate again.
                if (currentDestination == null || currentDestination.getId() != R.id.mainFragment) {
                    return;
                }
                router.navigate(routeAction);
                return;
            case 3:
                ((SearchAppsFragment) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                int defaultMode = SupportTicketActivity.DEFAULT_MODE;
                SupportTicketActivity supportTicketActivity = (SupportTicketActivity) this.target;
                ButtonEditBindingBase buttonEditBindingBase = supportTicketActivity.binding;
                if (buttonEditBindingBase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // An empty message creates no ticket, but the activity is still closed below.
                if (buttonEditBindingBase.mInputField.getText().toString().length() != 0) {
                    SupportViewModel supportViewModel = (SupportViewModel) supportTicketActivity.viewModelLazy.getValue();
                    ButtonEditBindingBase messageBinding = supportTicketActivity.binding;
                    if (messageBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    String message = messageBinding.mInputField.getText().toString();
                    Intrinsics.checkNotNullParameter(message, "message");
                    supportViewModel.createTicket(message);
                }
                // finish() runs whether or not a ticket was launched. The coroutine runs in the
                // view model's scope on the IO dispatcher.
                supportTicketActivity.finish();
                return;
            case 5:
                ((TextFieldHandler) this.target).clear();
                return;
            case 6:
                int accountDefault = AccountDetailsActivity.DEFAULT_VALUE;
                AccountDetailsActivity accountDetailsActivity = (AccountDetailsActivity) this.target;
                // Logged-in users get a confirmation dialog. Anyone else gets a snackbar anchored
                // to the clicked view.
                if (accountDetailsActivity.getAccountViewModel().isLoggedIn()) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(accountDetailsActivity, 2132083555);
                    alertDialogBuilder.setTitle(accountDetailsActivity.getString(2132017470));
                    alertDialogBuilder.setMessage(accountDetailsActivity.getString(2132017471));
                    alertDialogBuilder.setPositiveButton(accountDetailsActivity.getString(2132017296), new ClickAction(2, accountDetailsActivity));
                    alertDialogBuilder.setNegativeButton(accountDetailsActivity.getString(2132017826), new DialogButtonListener(1));
                    AlertDialog dialog = alertDialogBuilder.create();
                    dialog.setOnShowListener(new DialogShowListener(dialog, accountDetailsActivity, 0));
                    dialog.show();
                    return;
                }
                Intrinsics.checkNotNull(view);
                String errorText = accountDetailsActivity.getString(2132017982);
                Intrinsics.checkNotNullExpressionValue(errorText, "getString(...)");
                accountDetailsActivity.showSnackbar(view, errorText);
                return;
            case 7:
                r_2 picker = (r_2) this.target;
                picker.Z.setEnabled(picker.f().i0());
                picker.X.toggle();
                // Flips M: 1 becomes 0, and any other value becomes 1.
                int inputMode = picker.M == 1 ? 0 : 1;
                picker.M = inputMode;
                picker.j(picker.X);
                picker.i();
                return;
            case 8:
                LocationsFragment locationsFragment = (LocationsFragment) this.target;
                // Both views are hidden before the reload starts. A missing binding skips only the
                // hiding, not the reload.
                RefreshListBinding emptyViewBinding = locationsFragment.binding;
                if (emptyViewBinding != null) {
                    ViewUtils.hide(emptyViewBinding.emptyView);
                }
                RefreshListBinding backButtonBinding = locationsFragment.binding;
                if (backButtonBinding != null) {
                    ViewUtils.hide(backButtonBinding.backButton);
                }
                locationsFragment.getViewModel().dataSource.getClass();
                locationsFragment.getViewModel().loadLocations();
                return;
            default:
                UserConsentFragment userConsentFragment = (UserConsentFragment) this.target;
                // Shows the message only while the fragment is attached to an activity. A detached
                // fragment ignores the click.
                if (userConsentFragment.getActivity() != null) {
                    ((BaseActivity) userConsentFragment.getActivity()).openUrl(userConsentFragment.getActivity(), "https://app.example/privacy-policy/");
                    return;
                }
                return;
        }
    }
}
