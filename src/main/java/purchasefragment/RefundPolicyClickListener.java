/*
 * Click listener whose selector either opens the refund policy page through the fragment's openUrl
 * or closes the screen with handleCloseRequest(false).
 */
package purchasefragment;

import app.base.fragment.BaseBindingFragment;

import android.view.View;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

public final class RefundPolicyClickListener implements View.OnClickListener {
    // 0 opens the refund policy, any other value closes the screen.
    public final int selector;
    public final InAppPurchaseFragment fragment;

    public RefundPolicyClickListener(InAppPurchaseFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                // The page opens only while an activity is attached; otherwise the click is
                // ignored.
                if (fragment.getActivity() != null) {
                    fragment.openUrl("https://app.example/refund-policy/");
                }
                return;
            default:
                // Every selector other than 0 closes the screen, for example 1.
                fragment.handleCloseRequest(false);
                return;
        }
    }
}
