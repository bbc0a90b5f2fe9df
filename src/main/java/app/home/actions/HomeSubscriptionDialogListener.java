/*
 * Dialog listener for subscription problems: with openSubscriptions true it opens the store's
 * subscription page, and otherwise it shows the fragment's renewal notice. Nothing happens when
 * there is no logged-in user. Both paths end by null-checking the user's payment gateway and
 * touching analytics2.
 */
package app.home.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.PaymentGateway;
import com.sylevex.core.model.UserProfileResponse;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class HomeSubscriptionDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final boolean openSubscriptions;

    public HomeSubscriptionDialogListener(HomeFragment fragment, boolean openSubscriptions) {
        this.fragment = fragment;
        this.openSubscriptions = openSubscriptions;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HomeFragment fragment = this.fragment;
        LoggedInUser currentUser = fragment.getConnectViewModel().userManager2.getLoggedInUser();
        if (currentUser != null) {
            if (this.openSubscriptions) {
                UserProfileResponse profileData = currentUser.getProfileData();
                PaymentGateway paymentGateway;
                String sku;
                if (profileData != null && (paymentGateway = profileData.getPaymentGateway()) != null) {
                    sku = paymentGateway.getSku();
                } else {
                    sku = null;
                }
                // A missing profile, gateway or SKU all collapse to "", which selects the plain
                // subscriptions page.
                if (sku == null) {
                    sku = "";
                }
                String url;
                if (sku.length() == 0) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    Context activity = fragment.getActivity();
                    // With a SKU the page is opened for that product; for example, SKU "abc" and
                    // package "p.q" give the query sku=abc&package=p.q. A detached fragment yields
                    // the text "null" as the package.
                    url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", Arrays.copyOf(new Object[]{sku, activity != null ? activity.getPackageName() : null}, 2));
                }

                HomeViewModel connectViewModel2 = fragment.getConnectViewModel();
                connectViewModel2.analytics2.getClass();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no app handles the VIEW
                // intent.
                fragment.startActivity(intent);
            } else {
                fragment.showRenewalNotice(fragment.getConnectViewModel(), currentUser, "update-payment-info", "Dashboard");
            }
            HomeViewModel connectViewModel3 = fragment.getConnectViewModel();
            // Throws if the user's payment gateway is null, after the page or the notice has
            // already been opened.
            Intrinsics.checkNotNullParameter(currentUser.getPaymentGateway(), "paymentGateWay");
            connectViewModel3.analytics2.getClass();
        }
    }
}
