package purchasefragment;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

import backpress.BackPressCallback;

public final class ExitConfirmBackCallback extends BackPressCallback {
    public final InAppPurchaseFragment fragment;

    public ExitConfirmBackCallback(InAppPurchaseFragment fragment) {
        // Enabled from construction, so back goes to handleCloseRequest(true) instead of the
        // default back handling.
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.handleCloseRequest(true);
    }
}
