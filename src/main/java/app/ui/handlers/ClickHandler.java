/*
 * Routes clicks from several screens through one View.OnClickListener: the kind given at
 * construction picks a branch in onClick, and that branch casts target to the single type it works
 * on. Kinds 2, 3, 4, 6 and 8 have their own branches, and any other kind falls to the default
 * branch, which expects a UserConsentFragment. A kind paired with a target of another type fails
 * with ClassCastException on the first click, so callers must keep the pair matched.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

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
import views.ViewUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Read on every click and never changed after construction, so one handler instance always
     * performs the same action.
     */
    public final int kind;
    /**
     * Typed as Object and cast inside each branch, so the type it must have depends on kind, for
     * example a NavController for kind 2.
     */
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 2:
                NavController router = (NavController) this.target;
                ActionOnlyNavDirections routeAction = new ActionOnlyNavDirections(R.id.action_mainFragment_to_optionsListFragment);
                NavDestination currentDestination = router.getCurrentDestination();
                // Navigates only while mainFragment is showing. The action is defined from that
                // destination, so a second tap after the first has moved to the options list
                // returns here instead of calling navigate with an action the new destination
                // lacks.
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
                // A null binding means the lateinit property was read before being set, which
                // throws UninitializedPropertyAccessException.
                if (buttonEditBindingBase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // An empty message skips ticket creation but still finishes the activity: text ""
                // only closes the screen, while "help" creates a ticket with "help" and then
                // closes.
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
                supportTicketActivity.finish();
                return;
            case 6:
                int accountDefault = AccountDetailsActivity.DEFAULT_VALUE;
                AccountDetailsActivity accountDetailsActivity = (AccountDetailsActivity) this.target;
                if (accountDetailsActivity.getAccountViewModel().isLoggedIn()) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(accountDetailsActivity, 2132083555);
                    alertDialogBuilder.setTitle(accountDetailsActivity.getString(2132017470));
                    alertDialogBuilder.setMessage(accountDetailsActivity.getString(2132017471));
                    alertDialogBuilder.setPositiveButton(accountDetailsActivity.getString(2132017296), new ClickAction(2, accountDetailsActivity));
                    alertDialogBuilder.setNegativeButton(accountDetailsActivity.getString(2132017826), new DialogButtonListener(1));
                    AlertDialog dialog = alertDialogBuilder.create();
                    // The show listener is attached before show() so that it runs on the first
                    // display of the dialog.
                    dialog.setOnShowListener(new DialogShowListener(dialog, accountDetailsActivity, 0));
                    dialog.show();
                    return;
                }
                // The snackbar needs the clicked view as its anchor, so the view is asserted
                // non-null only on this logged-out path.
                Intrinsics.checkNotNull(view);
                String errorText = accountDetailsActivity.getString(2132017982);
                Intrinsics.checkNotNullExpressionValue(errorText, "getString(...)");
                accountDetailsActivity.showSnackbar(view, errorText);
                return;
            case 8:
                LocationsFragment locationsFragment = (LocationsFragment) this.target;
                RefreshListBinding emptyViewBinding = locationsFragment.get_binding();
                // The binding is null when the fragment's view is gone. The hides are then
                // skipped, but the location fetch below still runs.
                if (emptyViewBinding != null) {
                    ViewUtils.hide(emptyViewBinding.emptyView);
                }
                RefreshListBinding backButtonBinding = locationsFragment.get_binding();
                if (backButtonBinding != null) {
                    ViewUtils.hide(backButtonBinding.backButton);
                }
                locationsFragment.getViewModel().getLocationRepository().getClass();
                locationsFragment.getViewModel().fetchLocations();
                return;
            default:
                UserConsentFragment userConsentFragment = (UserConsentFragment) this.target;
                // getActivity is null when the fragment is detached, and the click then does
                // nothing. Otherwise the host must be a BaseActivity for the cast to hold.
                if (userConsentFragment.getActivity() != null) {
                    ((BaseActivity) userConsentFragment.getActivity()).openUrl(userConsentFragment.getActivity(), "https://app.example/privacy-policy/");
                    return;
                }
                return;
        }
    }
}
