/*
 * Handles a click on a confirmation dialog shown by the purchase fragment. The flag set at
 * construction picks the action: either pass a fixed navigation action and a destination id to the
 * fragment's navigateIfCurrent, or finish the hosting activity.
 */
package purchasefragment;

import android.app.Activity;
import android.content.DialogInterface;

import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

import androidx.navigation.ActionOnlyNavDirections;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean navigateOnConfirm;
    public final InAppPurchaseFragment fragment;

    public ConfirmDialogClickListener(boolean navigateOnConfirm, InAppPurchaseFragment inAppPurchaseFragment) {
        this.navigateOnConfirm = navigateOnConfirm;
        this.fragment = inAppPurchaseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (navigateOnConfirm) {
            fragment.navigateIfCurrent(new ActionOnlyNavDirections(2131361872), 2131362243);
            return;
        }
        // getActivity is null once the fragment is detached, and in that case the click does
        // nothing.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
