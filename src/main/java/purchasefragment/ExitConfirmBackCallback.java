/*
 * Back-press callback, enabled from construction, that sends the system back press to the
 * fragment's handleCloseRequest with true, while the close buttons pass false.
 */
package purchasefragment;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

import androidx.activity.OnBackPressedCallback;

public final class ExitConfirmBackCallback extends OnBackPressedCallback {
    public final InAppPurchaseFragment fragment;

    public ExitConfirmBackCallback(InAppPurchaseFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.handleCloseRequest(true);
    }
}
