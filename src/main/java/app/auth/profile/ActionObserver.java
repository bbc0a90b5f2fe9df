/*
 * Routes each observed value to one of four handlers, chosen by the kind fixed at construction.
 * Each handler casts both the value and the stored target to the types that kind expects. Kind 0
 * turns a SKU string into a view intent for the store's subscriptions page. Kinds 1 and 4 react to
 * LoginEvent subtypes on a login or onboarding fragment by navigating, changing loading state or
 * showing errors. Every other kind treats the value as a Boolean that drives the progress bar of a
 * LocationsFragment.
 */
package app.auth.profile;

import app.analytics.AnalyticsReporter;
import app.analytics.events.AnalyticsEvent;
import app.analytics.event.AppEvent;
import app.analytics.event.PurchaseEvent;
import app.databinding.RefreshListBinding;
import app.databinding.ScrollListBinding;
import app.databinding.TabPagerBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sylevex.R;
import app.protocol.settings.ClickAction;
import app.protocol.settings.ProtocolViewModel;
import views.ViewUtils;
import app.auth.AppUtils;
import auth.login.LoginEvent;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.core.model.StorePlan;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel;
import com.sylevex.ui.auth.signup.inapppurchase.PlansResult;
import com.sylevex.ui.auth.signup.inapppurchase.RegisterPurchaseCoroutine;
import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;
import com.sylevex.ui.locations.ui.LocationsFragment;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class ActionObserver implements Observer {
    /**
     * Selects the branch in onChanged and also fixes which cast is applied to target and to each
     * emitted value.
     */
    public final int kind;
    /**
     * Cast in onChanged to AuthActivity, FALoginFragment, UserOnBoardingFragment or
     * LocationsFragment, depending on kind.
     */
    public final Object target;

    /**
     * kind and target must belong together. A mismatched pair fails with ClassCastException on the
     * first emitted value, not here. Any kind other than 0, 1 and 4 goes to the default branch (kinds 2
     * and 3, which nothing constructs, are in ActionObserverUnconstructedKinds.java).
     */
    public ActionObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                String sku = (String) value;
                int resultCode = AuthActivity.defaultResultCode;
                // Throws if the emitted SKU is null, before anything is logged or launched.
                Intrinsics.checkNotNullParameter(sku, "it");
                Log.i("AuthActivity", "Viewing subscriptions on the Google Play Store");
                AuthActivity authActivity = (AuthActivity) obj;
                // With sku "pro" and package "a.b", the query part becomes sku=pro&package=a.b;
                // the copied array holds just these two arguments, in that order.
                String format = String.format(
                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                        Arrays.copyOf(new Object[]{sku, authActivity.getPackageName()}, 2));

                // A generic VIEW intent with the built URI, so the system picks whichever activity
                // handles that address.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(format));
                authActivity.startActivity(intent);
                break;
            case 1:
                LoginEvent loginEvent = (LoginEvent) value;
                // A null event is ignored, so the observer does nothing until a real event
                // arrives.
                if (loginEvent != null) {
                    // NoSubscription is tested first so it takes its own branch before the broader
                    // Subscription check.
                    boolean noSubscription = loginEvent instanceof LoginEvent.Subscription.Unsubscribed.NoSubscription;
                    FALoginFragment faLoginFragment = (FALoginFragment) obj;
                    if (noSubscription) {
                        faLoginFragment.setLoadingState(true);
                        FALoginFragment.navigateToDashboard(faLoginFragment);
                    } else if (loginEvent instanceof LoginEvent.Subscription) {
                        faLoginFragment.getAuthViewModel();
                        faLoginFragment.getAuthViewModel();

                        // Reading the Lazy builds the ProtocolViewModel on first access and
                        // returns the same instance afterwards. The branch clears the protocol
                        // preference, stores "Automatic" as the protocol and only then navigates.
                        kotlin.Lazy protocolViewModel = faLoginFragment.sessionViewModel;

                        ((ProtocolViewModel) protocolViewModel.getValue()).clearProtocolPreference("Automatic");
                        ProtocolViewModel currentModel = (ProtocolViewModel) protocolViewModel.getValue();
                        if (!Intrinsics.areEqual("Automatic", "UDP")) {
                            Intrinsics.areEqual("Automatic", "TCP");
                        }

                        ((ProtocolViewModel) protocolViewModel.getValue()).getPersistenceStorage().setProtocol("Automatic");
                        FALoginFragment.navigateToDashboard(faLoginFragment);
                    } else if (loginEvent instanceof LoginEvent.Idle) {
                        faLoginFragment.setLoadingState(false);
                        faLoginFragment.setLoadingState(false);
                    } else if (loginEvent instanceof LoginEvent.Failure.Cancelled) {
                        // In kind 1 the three failure subtypes only call setLoadingState(true) and
                        // show no message; kind 4 also opens an error dialog.
                        faLoginFragment.setLoadingState(true);
                    } else if (loginEvent instanceof LoginEvent.Failure.ValidationError) {
                        faLoginFragment.setLoadingState(true);
                    } else if (loginEvent instanceof LoginEvent.Failure.Message2) {
                        faLoginFragment.setLoadingState(true);
                    }
                }
                break;
            case 4:
                // Same event types as kind 1, handled on the onboarding fragment, where failures
                // also surface an error dialog.
                LoginEvent onBoardingEvent = (LoginEvent) value;
                if (onBoardingEvent != null) {
                    boolean noSubscription = onBoardingEvent instanceof LoginEvent.Subscription.Unsubscribed.NoSubscription;
                    UserOnBoardingFragment userOnBoardingFragment = (UserOnBoardingFragment) obj;
                    if (noSubscription) {
                        userOnBoardingFragment.navigateToDashboard();
                    } else if (onBoardingEvent instanceof LoginEvent.Subscription) {
                        userOnBoardingFragment.navigateToDashboard();
                    } else if (onBoardingEvent instanceof LoginEvent.Idle) {
                        // The binding can be null when no view is attached; then only the
                        // progress-bar hide is skipped, while re-enabling the container and
                        // resetting the loading state still run.
                        TabPagerBinding tabPagerBinding = userOnBoardingFragment.getBinding();
                        if (tabPagerBinding != null) {

                            ProgressBar progressBar = tabPagerBinding.progressBar;
                            if (progressBar != null) {
                                ViewUtils.hide(progressBar);
                            }
                        }

                        // Re-enables the content container so the user can act again after an idle
                        // event.
                        userOnBoardingFragment.setViewGroupEnabled(userOnBoardingFragment.getContentContainer(), true);

                        userOnBoardingFragment.setLoadingState(false);
                    } else if (onBoardingEvent instanceof LoginEvent.Failure.Cancelled) {
                        userOnBoardingFragment.setLoadingState(true);
                        // Cancelled and ValidationError both show the same generic un_known_error
                        // text; only Message2 shows the failure's own message.
                        userOnBoardingFragment.showErrorDialog(userOnBoardingFragment.getString(R.string.un_known_error));
                    } else if (onBoardingEvent instanceof LoginEvent.Failure.ValidationError) {
                        userOnBoardingFragment.setLoadingState(true);
                        userOnBoardingFragment.showErrorDialog(userOnBoardingFragment.getString(R.string.un_known_error));
                    } else if (onBoardingEvent instanceof LoginEvent.Failure.Message2) {
                        userOnBoardingFragment.setLoadingState(true);
                        LoginEvent.Failure.Message2 failure = (LoginEvent.Failure.Message2) onBoardingEvent;
                        userOnBoardingFragment.showErrorDialog(String.valueOf(failure.message));
                    }
                }
                break;
            default:
                // This branch expects a Boolean; any other type fails here with
                // ClassCastException.
                Boolean loading = (Boolean) value;
                RefreshListBinding refreshListBinding =
                        ((LocationsFragment) obj).get_binding();
                if (refreshListBinding != null) {
                    ProgressBar progressBar = refreshListBinding.progressBar;
                    if (progressBar != null) {
                        // Reached only when the binding and its progress bar exist, so a null
                        // Boolean is silently ignored while the view is gone and throws otherwise.
                        Intrinsics.checkNotNull(loading);
                        ViewUtils.setVisible(progressBar, loading);
                    }
                }
                break;
        }
    }
}
