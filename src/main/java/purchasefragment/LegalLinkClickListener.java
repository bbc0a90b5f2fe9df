/*
 * Click listener for the purchase screen whose selector picks the action: open the privacy policy
 * page or the terms page through the fragment's openUrl, or close the screen.
 */
package purchasefragment;

import app.base.fragment.BaseBindingFragment;

import android.view.View;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

public final class LegalLinkClickListener implements View.OnClickListener {
    // 0 opens the privacy policy, 1 closes the screen, any other value opens the terms.
    public final int selector;
    public final InAppPurchaseFragment fragment;

    public LegalLinkClickListener(InAppPurchaseFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                // The page opens only while the fragment has an activity, so a click that arrives
                // after detach does nothing.
                if (fragment.getActivity() != null) {
                    fragment.openUrl("https://app.example/privacy-policy/");
                }
                return;
            case 1:
                // False marks a close requested by a button, while the back callback passes true.
                fragment.handleCloseRequest(false);
                return;
            default:
                if (fragment.getActivity() != null) {
                    fragment.openUrl("https://app.example/terms-and-condition/");
                }
                return;
        }
    }
}
