/*
 * Handles a tap on an add-on: logs a fixed event, then works out the interface and add-on labels
 * and checks them for null without passing them on.
 */
package app.accountdetails;

import com.sylevex.core.model.ActiveAddon;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddonSelectionListener implements Function1<ActiveAddon, Unit> {

    public final AccountDetailsActivity activity;
    public final boolean notPurchased;

    public AddonSelectionListener(AccountDetailsActivity activity, boolean notPurchased) {
        this.activity = activity;
        this.notPurchased = notPurchased;
    }

    @Override
    public Unit invoke(ActiveAddon activeAddon) {
        ActiveAddon addon = activeAddon;

        activity.logEvent("get-port-forwarding-addon", "Account details");

        AccountDetailsViewModel accountViewModel = activity.getAccountViewModel();

        // A purchased add-on uses its subtitle; otherwise a fixed label is used.
        String selectedInterface = !notPurchased ? addon.getSubTitle() : "addon-not-purchased";
        // The slug port_forwarding maps to portforwarding; any other add-on uses its title.
        String addonName = Intrinsics.areEqual(addon.getSlug(), "port_forwarding") ? "portforwarding" : addon.getTitle();

        // Only the analytics arguments are validated; nothing is reported
        Intrinsics.checkNotNullParameter(selectedInterface, "selectedInterface");
        // Throws NullPointerException if the chosen title was null; the check above does the same
        // for a null subtitle.
        Intrinsics.checkNotNullParameter(addonName, "addon");
        // getClass() only dereferences the analytics object, so this line throws if that object is
        // null.
        accountViewModel.getAnalytics().getClass();
        return Unit.INSTANCE;
    }
}
