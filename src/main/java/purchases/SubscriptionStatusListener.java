/*
 * Answers a store purchases query for the home screen. It finds the purchase whose first product
 * equals the sku of the user's plan and decides whether the dialog's positive button should open
 * the store subscriptions. It then shows a dialog that cannot be cancelled, with that decision
 * passed to HomeSubscriptionDialogListener on the positive button and DialogButtonListener kind 1
 * on the negative one. Once the dialog is shown, a flag on the connect view model's user manager
 * is set to true.
 */
package purchases;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.PaymentGateway;
import com.sylevex.core.model.UserProfileResponse;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;

import java.util.List;

import app.accountdetails.DialogButtonListener;
import app.home.actions.HomeSubscriptionDialogListener;

/**
 * The home screen's subscription check (the project's branch of the merged app/bootstrap/PurchaseEventHandler,
 * which stays out of the build): it looks for the store purchase of the user's plan and asks the user to
 * manage the subscription, on the store when that purchase is there.
 */
public final class SubscriptionStatusListener implements PurchasesResponseListener {
    private final LoggedInUser loggedInUser;
    private final HomeFragment homeFragment;

    public SubscriptionStatusListener(LoggedInUser loggedInUser, HomeFragment homeFragment) {
        this.loggedInUser = loggedInUser;
        this.homeFragment = homeFragment;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // A missing profile, gateway or sku leaves sku null, and then no purchase matches, because
        // equals(null) is false.
        UserProfileResponse profileData = loggedInUser.getProfileData();
        PaymentGateway paymentGateway = profileData != null ? profileData.getPaymentGateway() : null;
        String sku = paymentGateway != null ? paymentGateway.getSku() : null;
        Purchase purchase = null;
        // Only each purchase's first product is compared, and the first match wins.
        for (Purchase candidate : purchases) {
            if (candidate.getProducts().get(0).equals(sku)) {
                purchase = candidate;
                break;
            }
        }
        // For example, gateway "playstore" with a matching purchase gives true. Any other gateway,
        // or no match, gives false.
        boolean openSubscriptions = "playstore".equals(loggedInUser.getPaymentGateway()) && purchase != null;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(homeFragment.requireActivity(), 0);
        builder.setTitle(homeFragment.getString(2132018856));
        builder.setMessage(homeFragment.getString(2132018229));
        builder.setCancelable(false);
        Context activity = homeFragment.getActivity();
        // When the fragment is detached, getActivity() is null and the positive button gets a null
        // label.
        builder.setPositiveButton(activity != null ? activity.getString(2132018306) : null, new HomeSubscriptionDialogListener(homeFragment, openSubscriptions));
        builder.setNegativeButton(homeFragment.getString(2132017825), new DialogButtonListener(1));
        builder.create().show();
        homeFragment.getConnectViewModel().userManager2.flags.set(true);
    }
}
