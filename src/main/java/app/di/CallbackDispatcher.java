/*
 * Single adapter that implements many unrelated callback interfaces. In methods serving more than
 * one use, kind picks the branch, and target is the object each callback acts on, cast to the type
 * that branch expects. Callers must pair a kind with a matching target, since a non-null
 * mismatched target throws ClassCastException at the cast. Branches cover event forwarding,
 * protocol matching, activity results, purchase lists, task-result forwarding, registration-token
 * parsing, push-token registration, job rescheduling and purging, VPN credential setup and topic
 * sync.
 */
package app.di;

import app.activityresult.ActivityOutcome;
import app.activityresult.OutcomeCallback;
import app.address.AddressPart;
import app.async.Response;
import app.async.ResultHandler;
import app.async.ResultMapper;
import app.async.ResultSource;
import app.async.TaskContinuation;
import app.base.BaseActivity;
import app.billing.PurchasesResponseListener;
import app.billingclient.BillingClientLifecycle;
import app.deferred.DeferredHandler;
import app.events.Event;
import app.events.EventHandler;
import app.events.QueueingHandler;
import app.filter.ItemPredicate;
import app.guard.SyncGuard;
import app.jobs.SetJob;
import kotlin.jvm.internal.Intrinsics;
import app.messaging.ElapsedTimeCalculator;
import app.messaging.TokenRpc;
import app.messaging.TopicSync;
import app.numeric.RadixTable;
import app.push.PushNotificationMessaging;
import app.push.RegisterPushTokenCoroutine;
import app.registry.ComponentProvider;
import app.registry.ServiceLocator;
import app.bootstrap.DispatchConfig;
import app.session.UserSessionManager;
import app.store.SyncEngine;
import app.util.AppUtils;
import app.viewmodel.BaseViewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.common.ExtKt;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sylevex.App;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.UserResponse;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class CallbackDispatcher implements AtomManager.InitializeCallback, SyncGuard.AsyncAction, TaskContinuation, ResultHandler, ResultMapper, PurchasesResponseListener, ItemPredicate, OutcomeCallback, inet.ipaddr.a_2.a_3, ComponentProvider, EventHandler {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handle(Event event) {
        DeferredHandler context = (DeferredHandler) this.target;
        // The queue check and the forward both run while holding the handler's monitor, so code
        // that locks the same handler sees the two as one step.
        synchronized (context) {
            // events are kept while the delegate is still a queueing placeholder
            if (context.delegate instanceof QueueingHandler) {
                context.queued.add(event);
            }
            EventHandler consumer = context.delegate;
            // The event goes to the current delegate in both cases, including to a queueing
            // placeholder right after it was queued.
            consumer.handle(event);
        }
    }

    @Override
    public boolean apply(Object arg) {
        String serverProtocol = (String) this.target;
        // Matches when the item's protocol equals the held server protocol ignoring case, for
        // example "udp" against "UDP".
        return ExtKt.equalIgnoreCase(((Protocol) arg).getProtocol(), serverProtocol);
    }

    @Override
    public void onOutcome(Object obj) {
        int defaultState;
        Object target = this.target;
        int kind = this.kind;
        ActivityOutcome result = (ActivityOutcome) obj;
        switch (kind) {
            // Kind 9 acts only on RESULT_OK. Loading is switched on first, then a non-null
            // "result_data" extra is handed to the fragment; with no intent data, loading stays
            // on.
            case 9:
                if (result.resultCode == Activity.RESULT_OK) {
                    ((UserOnBoardingFragment) target).setLoading(true);
                    Intent data = result.data;
                    if (data != null) {
                        data.getStringExtra("result_data");
                        UserOnBoardingFragment fragment = (UserOnBoardingFragment) target;
                        String stringExtra = data.getStringExtra("result_data");
                        if (stringExtra != null) {
                            fragment.onResultData(stringExtra);
                        }
                    }
                    break;
                }
                break;
            // Every other kind treats the target as a BaseActivity. A null result or any other
            // code does nothing. RESULT_OK opens the auth screen, finishes this one, then tells
            // the session view model about the sign-out if one is set.
            default:
                defaultState = BaseActivity.DEFAULT_STATE;
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    BaseActivity baseActivity = (BaseActivity) target;
                    baseActivity.startActivity(new Intent(baseActivity, AuthActivity.class));
                    baseActivity.finish();
                    BaseViewModel vm = baseActivity.sessionManager;
                    if (vm != null) {
                        vm.onSignedOut();
                    }
                }
                break;
        }
    }

    @Override
    public void onPurchasesResponse(com.android.billingclient.api.a_2 result, List purchaseList) {
        // Both arguments are checked for null before the list is passed to the lifecycle for
        // processing.
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        BillingClientLifecycle lifecycle = (BillingClientLifecycle) this.target;
        lifecycle.processPurchases(purchaseList);
    }

    @Override
    public Object then(Response task) throws IOException {
        Object t;
        switch (this.kind) {
            case 4:
                ((TokenRpc) this.target).getClass();
                Bundle result = (Bundle) task.peekResult();
                // A null bundle means no reply and is reported as SERVICE_NOT_AVAILABLE.
                if (result == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                String regId = result.getString("registration_id");
                // Keys are tried in the order registration_id, unregistered, error. It throws only
                // when the first two are absent and error is present: "RST" becomes
                // INSTANCE_ID_RESET, and any other value becomes the message, so error "X" throws
                // IOException("X").
                if (regId == null && (regId = result.getString("unregistered")) == null && (regId = result.getString("error")) != null) {
                    if ("RST".equals(regId)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    throw new IOException(regId);
                }
                // A registration_id or unregistered value is returned as the token. A bundle with
                // none of the three keys falls through to SERVICE_NOT_AVAILABLE.
                if (regId != null) {
                    return regId;
                }
                result.toString();
                new Throwable();
                throw new IOException("SERVICE_NOT_AVAILABLE");
            default:
                // Other kinds copy the task's outcome into the completion source and return null.
                // A failed task must carry an exception, or requireNonNull throws.
                boolean m = task.isSuccessful();
                ResultSource taskCompletionSource = (ResultSource) this.target;
                if (m) {
                    t = task.getResult();
                    taskCompletionSource.setResult(t);
                } else {
                    Exception h = task.getException();
                    Objects.requireNonNull(h);
                    taskCompletionSource.setException(h);
                }
                return null;
        }
    }

    @Override
    public void onComplete(Response task) {
        switch (this.kind) {
            case 5:
                ((ElapsedTimeCalculator.Request) this.target).completion.setResult(null);
                break;
            default:
                Intrinsics.checkNotNullParameter(task, "task");
                // Only a successful task starts token registration, run as a coroutine on the IO
                // dispatcher; a failed task is ignored.
                if (task.isSuccessful()) {
                    PushNotificationMessaging pushNotificationMessaging = (PushNotificationMessaging) this.target;
                    AppUtils.launchCoroutine(pushNotificationMessaging, pushNotificationMessaging.dispatcherProvider.getIo(), null, new RegisterPushTokenCoroutine(task, pushNotificationMessaging, null), 2);
                    break;
                }

        }
    }

    @Override
    public int h(int i) {
        switch (this.kind) {
            case 10:
                // Kind 10 returns the value of the address part at index i. Other kinds read entry
                // i of the table with base 10, narrowed to int.
                return ((AddressPart[]) this.target)[i].value;
            default:
                int[] table = (int[]) this.target;
                return (int) RadixTable.valueAt(i, 10, table);
        }
    }

    @Override
    public Object create(ServiceLocator serviceLocator) {
        Object obj;
        switch (this.kind) {
            default:
                // Every kind returns the held target unchanged and ignores the locator.
                obj = this.target;
        }
        return obj;
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 1:
                // Kind 1 returns the purge result. Other kinds ask the listener to schedule each
                // active job with argument 1 and return null.
                return ((SyncEngine) this.target).purge();
            default:
                DispatchConfig dispatcher = (DispatchConfig) this.target;
                for (SetJob job : dispatcher.scheduler.activeJobs()) {
                    dispatcher.listener.schedule(job, 1);
                }
                break;
        }
        return null;
    }

    @Override
    public void onInitialized(AtomManager atomSdkManager) {
        App app = App.instance;
        App application = (App) this.target;
        UserSessionManager userManager = application.userManager;
        // An uninitialized userManager makes the Kotlin call throw, so the throw null line is
        // never reached.
        if (userManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userManager");
            throw null;
        }
        LoggedInUser loggedInUser = userManager.getLoggedInUser();
        // With no logged-in user, the SDK credentials are left as they are. Otherwise they are
        // set, or set to null when the user has none.
        if (loggedInUser != null) {
            UserResponse.VPNCredentials vpnCredentials = loggedInUser.getVpnCredentials();
            atomSdkManager.setVPNCredentials(vpnCredentials != null ? vpnCredentials.toAtomVpnCredentials() : null);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        TopicSync task = (TopicSync) obj;
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        // All three guards must pass before a sync starts: the check on g, a pending topic
        // operation, and no sync already running.
        if (!firebaseMessaging.g.a()) {
            return;
        }
        if (task.topicStore.nextOperation() == null) {
            return;
        }
        boolean syncing;
        synchronized (task) {
            // The syncing flag is read under the task's lock; the zero-delay sync is requested
            // after the lock is released.
            syncing = task.syncing;
        }
        if (syncing) {
            return;
        }
        task.syncWithDelay(0L);
    }
}
