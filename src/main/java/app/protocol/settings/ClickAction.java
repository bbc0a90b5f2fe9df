/*
 * Dialog click listener whose kind selects the action, with target cast per case. The actions are:
 * check the automatic switch and clear the manual one, run a callback and dismiss, refresh account
 * details, close the purchase screen's activity, open a fixed page in a custom tab, or finish an
 * activity. Kind 4 and any value outside 0 to 6 do nothing.
 */
package app.protocol.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.preference.TwoStatePreference;

import app.accountdetails.AccountDetailsViewModel;
import app.accountdetails.RefreshAccountCoroutine;
import app.base.BaseActivity;
import app.login2.LoginBindingFragment;

import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickAction implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                ProtocolSettingsFragment protocolSettingsFragment = (ProtocolSettingsFragment) this.target;
                TwoStatePreference twoStatePreference = protocolSettingsFragment.getAutomaticPreference();
                // Each switch is updated only if it is bound, so a missing one does not stop the
                // other from changing.
                if (twoStatePreference != null) {
                    twoStatePreference.setChecked(true);
                }
                TwoStatePreference twoStatePreference2 = protocolSettingsFragment.getManualPreference();
                if (twoStatePreference2 != null) {
                    twoStatePreference2.setChecked(false);
                    break;
                }
                break;
            case 1:
                ((Function0<?>) this.target).invoke();
                dialogInterface.dismiss();
                break;
            case 2:
                AccountDetailsActivity accountDetailsActivity = (AccountDetailsActivity) this.target;
                // Loading is shown before the refresh coroutine is launched on the view model's IO
                // dispatcher. The coroutine is launched in the view-model scope, so it is
                // cancelled when the view model is cleared.
                accountDetailsActivity.setLoading(true);
                AccountDetailsViewModel accountViewModel = accountDetailsActivity.getAccountViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(accountViewModel), accountViewModel.dispatcherProvider.getIo(), CoroutineStart.DEFAULT, new RefreshAccountCoroutine(accountViewModel, null));
                break;
            case 3:
                Activity activity = ((InAppPurchaseFragment) this.target).getActivity();
                // getActivity is null once the fragment is detached, and then the click does
                // nothing.
                if (activity != null) {
                    activity.finish();
                    break;
                }
                break;
            case 5:
                // requireActivity throws if the fragment has no activity, and the cast assumes
                // that activity is a BaseActivity.
                FragmentActivity requireActivity = ((LoginBindingFragment) this.target).requireActivity();
                ((BaseActivity) requireActivity).openCustomTab("https://provider.example/pricing");
                break;
            case 6:
                ((FragmentActivity) this.target).finish();
                break;
        }
    }
}
