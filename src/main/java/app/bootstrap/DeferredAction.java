/*
 * Runs one of many small deferred actions, chosen by kind, on a target object that is cast to the
 * type that kind expects. A caller builds it with a kind and a matching target and hands it to
 * code that runs Runnables later; a target of the wrong type throws ClassCastException inside run.
 * Most kinds make one call on the target. Kind 2 recreates an activity, with a reflective path
 * below API 28, and kind 10 starts a subscription purchase query whose answer arrives in
 * MultiCallback.
 */
package app.bootstrap;

import app.activity.ActivityLifecycleHacks;
import app.activity.ContextFix;
import app.activity.PostRunnable;
import app.billing.BillingFlowClient;
import app.billing.ProductParams;
import app.compat.ActionBarHost;
import app.compat.MenuHelper;
import app.context.ContextHelper;
import app.customview.DragHelper;
import app.databinding.FormCardBinding;
import app.databinding.ToolbarWebViewBindingBase;
import app.di.CallbackDispatcher;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.progress.ProgressController;
import app.subscriptions.BillingClientLifecycle;
import app.textfield.MenuController;
import app.widget.ToggleHandle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.webview.WebViewActivity;

import de.blinkt.openvpn.core.OpenVpnManagementThread;
import de.blinkt.openvpn.core.StatusListener;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 21 falls to the default branch.
     */
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean needsRelaunch;
        Method method;
        Application application;
        ActivityLifecycleHacks.LifecycleCallbacks lifecycleCallbacks;
        switch (this.kind) {
            // getClass makes a null target fail with NullPointerException before anything is
            // built; the config is then wrapped in a CallbackDispatcher with code 2 and handed to
            // its own dispatcher.
            case 0: {
                DispatchConfig dispatchConfig = (DispatchConfig) this.target;
                dispatchConfig.getClass();
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(2, dispatchConfig);
                dispatchConfig.dispatcher.runAction(callbackDispatcher);
                break;
            }
            case 1: {
                ((ProgressController) this.target).setShown(true);
                break;
            }
            // A finishing activity is left alone. From API 28 a plain recreate is used; below
            // that, the reflective path in ActivityLifecycleHacks is tried first, and any gap or
            // failure ends in the plain recreate at the bottom.
            case 2: {
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        Class<?> activityThreadClass = ActivityLifecycleHacks.activityThreadClass;
                        activity.recreate();
                        break;
                    } else {
                        Class<?> activityThreadClass = ActivityLifecycleHacks.activityThreadClass;
                        int sdkInt = Build.VERSION.SDK_INT;
                        // API 26 and 27 need the reflected relaunch method. For example, on API 27
                        // with relaunchMethod null the check below fails and control drops to the
                        // plain recreate, while on API 25 needsRelaunch is false and only a stop
                        // method is required.
                        needsRelaunch = sdkInt == 26 || sdkInt == 27;
                        method = ActivityLifecycleHacks.relaunchMethod;
                        if (!needsRelaunch || method != null) {
                            Method altMethod = ActivityLifecycleHacks.altStopMethod;
                            if (altMethod != null || ActivityLifecycleHacks.stopMethod != null) {
                                try {
                                    // The token and main thread are read by reflection; if either
                                    // is null the reflective path is abandoned.
                                    Object token = ActivityLifecycleHacks.tokenField.get(activity);
                                    if (token != null) {
                                        Object mainThread = ActivityLifecycleHacks.mainThreadField.get(activity);
                                        if (mainThread != null) {
                                            application = activity.getApplication();
                                            // The callbacks are registered and the PostRunnable
                                            // carrying the token is queued on the main handler
                                            // before the relaunch or recreate call.
                                            lifecycleCallbacks = new ActivityLifecycleHacks.LifecycleCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                                            ActivityLifecycleHacks.mainHandler.post(new PostRunnable(lifecycleCallbacks, token));
                                            try {
                                                if (needsRelaunch) {
                                                    // Arguments go positionally to the reflected method,
                                                    // so their count and order must match the signature
                                                    // it was looked up with.
                                                    method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } catch (Throwable error) {
                                                // ContextFix is posted on failure as well as on
                                                // success. The rethrown error is caught by the outer
                                                // catch, so the plain recreate below then runs.
                                                ActivityLifecycleHacks.mainHandler.post(new ContextFix(application, lifecycleCallbacks));
                                                throw error;
                                            }
                                            ActivityLifecycleHacks.mainHandler.post(new ContextFix(application, lifecycleCallbacks));
                                            break;
                                        }
                                    }
                                } catch (Throwable ignored) {
                                    // Any failure falls back to a plain recreate below
                                }
                            }
                        }
                        // Reached whenever the reflective path is skipped or throws, including
                        // when the recreate at the reflective step threw, in which case recreate
                        // is called a second time.
                        activity.recreate();
                        break;
                    }
                }
                break;
            }
            // Clears the tracker's b field first. If the behavior's H exists and continueSettling
            // returns true, tracker.a is called again with tracker.a; otherwise x is called with
            // tracker.a only when G equals 2.
            case 3: {
                SideSheetBehavior.d_2 tracker = (SideSheetBehavior.d_2) this.target;
                tracker.b = false;
                SideSheetBehavior sideSheetBehavior = tracker.this$0;
                DragHelper dragHelper = sideSheetBehavior.H;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.a(tracker.a);
                    break;
                } else if (sideSheetBehavior.G == 2) {
                    sideSheetBehavior.x(tracker.a);
                    break;
                }
                break;
            }
            case 4: {
                ToolbarWebViewBindingBase binding = ((WebViewActivity) this.target).binding;
                // 8 is View.GONE, so the progress bar is hidden and takes no layout space.
                binding.mProgressBar.setVisibility(8);
                break;
            }
            case 5: {
                ((MenuController) this.target).setOpen(true);
                break;
            }
            case 6: {
                ((TextInputLayout) this.target).C.requestLayout();
                break;
            }
            // e is called only when g.a() returns true; otherwise this run does nothing.
            case 7: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.g.a()) {
                    firebaseMessaging.e();
                    break;
                }
                break;
            }
            case 8: {
                ((LinearLayoutCompat) this.target).clearAnimation();
                break;
            }
            // Sets the shared flag; any other holder of the same AtomicBoolean sees it, and a null
            // flag fails the not-null check first.
            case 9: {
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
                Intrinsics.checkNotNullParameter(atomicBoolean, "$cancelled");
                atomicBoolean.set(true);
                break;
            }
            // With no user nothing happens. With a user, the billing lifecycle and its client must
            // both be set; otherwise an uninitialized-property exception is thrown and printed by
            // the catch below.
            case 10: {
                AccountDetailsActivity accountDetailsActivity = (AccountDetailsActivity) this.target;
                int defaultValue = AccountDetailsActivity.DEFAULT_VALUE;
                try {
                    LoggedInUser user = accountDetailsActivity.getAccountViewModel().getUser();
                    if (user != null) {
                        BillingClientLifecycle billingClientLifecycle = accountDetailsActivity.billingClientLifecycle;
                        if (billingClientLifecycle != null) {
                            BillingFlowClient billingFlowClient = billingClientLifecycle.billingClient;
                            if (billingFlowClient != null) {
                                ProductParams.Builder builder = new ProductParams.Builder();
                                // Only subs purchases are queried. The answer goes to a
                                // MultiCallback holding the user and this activity; the mode 5 it
                                // gets is not read by onPurchasesResponse.
                                builder.productType = "subs";
                                billingFlowClient.queryPurchases(builder.build(), new MultiCallback(user, 5, accountDetailsActivity));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                                // This is reached only if throwUninitializedPropertyAccessException returns. It then
                                // raises NullPointerException, which the catch below prints.
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("billingClientLifecycle");
                            throw null;
                        }
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Runs the function stored in the shared holder only if one is set at the moment of
            // the run.
            case 11: {
                Ref.ObjectRef mutableHolder = (Ref.ObjectRef) this.target;
                Intrinsics.checkNotNullParameter(mutableHolder, "$seekCancelLambda");
                Function0 cancellable = (Function0) mutableHolder.element;
                if (cancellable != null) {
                    cancellable.invoke();
                    break;
                }
                break;
            }
            case 12: {
                Iterator<androidx.fragment.app.t_2.m_2> it = ((androidx.fragment.app.t_2) this.target).n.iterator();
                while (it.hasNext()) {
                    it.next().getClass();
                }
                break;
            }
            case 13: {
                OpenVpnManagementThread.a((OpenVpnManagementThread) this.target);
                break;
            }
            case 14: {
                StatusListener.b((StatusListener) this.target);
                break;
            }
            case 15: {
                ((ActionBarHost) this.target).invalidateOptionsMenu();
                break;
            }
            case 16: {
                MenuHelper.applyPending((MenuHelper) this.target);
                break;
            }
            case 17: {
                ContextHelper.refresh((Context) this.target);
                break;
            }
            // Collapses the action view only when toolbar.o0 and its A are both non-null.
            case 18: {
                Toolbar toolbar = (Toolbar) this.target;
                Toolbar.f_2 expandedPresenter = toolbar.o0;
                androidx.appcompat.view.menu.h_2 menuItem = expandedPresenter == null ? null : expandedPresenter.A;
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    break;
                }
                break;
            }
            case 19: {
                ((ToggleHandle) this.target).set(false);
                break;
            }
            case 20: {
                ((View) this.target).setEnabled(true);
                break;
            }
            // A missing binding or card is skipped without error.
            case 21: {
                LocationsActivity locationsActivity = (LocationsActivity) this.target;
                FormCardBinding formCardBinding = locationsActivity.binding;
                if (formCardBinding != null) {
                    MaterialCardView materialCardView = formCardBinding.secondCard;
                    if (materialCardView != null) {
                        materialCardView.setClickable(true);
                    }
                }
                break;
            }
            // Every kind other than 0 to 21 lands here and casts target to CarouselLayoutManager.
            default: {
                ((CarouselLayoutManager) this.target).X0();
                break;
            }
        }
    }
}
