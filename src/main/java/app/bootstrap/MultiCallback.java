/*
 * One object answers many unrelated callback interfaces. Each method casts target and payload to
 * the types it needs, so an instance only serves the callbacks its creator built it for. The mode
 * field is read only by intercept. DeferredAction kind 10 builds one with the user as target and
 * the account activity as payload, and onPurchasesResponse then adds a cancel row when a matching
 * playstore subscription exists.
 */
package app.bootstrap;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseQueryCallback;
import app.components.ComponentProvider;
import app.components.ServiceLocator;
import app.guard.ActionGuard;
import kotlin.jvm.internal.Intrinsics;
import app.messaging.CallbackRegistry;
import app.messaging.IntentDispatcher;
import app.messaging.NavigationRouter;
import app.metrics.DropRecord;
import app.platform.FeatureFlags;
import app.results.ResultContract;
import app.results.StringUtils;
import app.tasks.Response;
import app.tasks.ResultHandler;
import app.tasks.ResultMapper;
import app.tokens.TokenResult;
import app.tokens.TokenSource;

import callbacks.DispatchEvent;
import callbacks.TaskCallbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sylevex.R;
import com.sylevex.core.model.AccountDetailsRowModel;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.PaymentGateway;
import com.sylevex.core.model.UserProfileResponse;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

import ipaddr.creators.SegmentCallbacks;
import ipaddr.division.PagedIterators;
import ipaddr.primary.PrimaryNetwork;
import ipaddr.secondary.SecondaryNetwork;
import ipaddr.series.RangeSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MultiCallback implements ActionGuard.AsyncAction, ResultMapper, ResultHandler, ComponentProvider, PurchaseQueryCallback, SegmentCallbacks.ItemListener, SegmentCallbacks.ItemSource, TaskCallbacks.Callback2 {
    public final Object target;
    public final Object payload;
    /**
     * In intercept, 2 handles a 402 result and every other value removes a pending registry key.
     */
    public final int mode;

    public MultiCallback(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public RangeSegment create(int start, int end) {
        return ((PrimaryNetwork.ViewFactory) this.target).createSegment(start, end, (Integer) this.payload);
    }

    @Override
    public void onPurchasesResponse(BillingResult billingResult, List purchaseList) {
        int defaultValue = AccountDetailsActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        LoggedInUser user = (LoggedInUser) this.target;
        Iterator iterator = purchaseList.iterator();
        Object found = null;
        // Find the purchase whose first product matches the SKU of the user's payment gateway
        while (iterator.hasNext()) {
            Object previousObject = iterator.next();
            Purchase currentPurchase = (Purchase) previousObject;
            Object product = currentPurchase.c().get(0);
            Object sku = null;
            // The SKU is read on every pass; with the profile data or gateway missing it stays
            // null, and areEqual then matches only a null element.
            UserProfileResponse profileData = user.getProfileData();
            if (profileData != null) {
                PaymentGateway paymentGateway = profileData.getPaymentGateway();
                if (paymentGateway != null) {
                    sku = paymentGateway.getSku();
                }
            }
            if (Intrinsics.areEqual(product, sku)) {
                found = previousObject;
                break;
            }
        }
        Purchase purchase2 = (Purchase) found;
        // With no matching purchase, or a gateway other than playstore, the rows and adapter are
        // left unchanged.
        if (Intrinsics.areEqual(user.getPaymentGateway(), "playstore") && purchase2 != null) {
            ((ArrayList) ((AccountDetailsActivity) this.payload).rows).add(new AccountDetailsRowModel(((AccountDetailsActivity) this.payload).getString(R.string.cancel), ((AccountDetailsActivity) this.payload).getString(R.string.active_subscriptions), false, ((AccountDetailsActivity) this.payload).getString(R.string.cancel), ((AccountDetailsActivity) this.payload).getString(R.string.cancel), false, false, false, false, false, null, 0, 0, true, false, 24548, null));
            // With 4 rows before the add, position 4 and count 1 are passed; with no adapter, the
            // row is added but nothing is notified.
            RecyclerView.e_2 adapter = ((AccountDetailsActivity) this.payload).rowAdapter;
            if (adapter != null) {
                // The size is read after the add, so the new row sits at the size less one.
                adapter.z.d(((AccountDetailsActivity) this.payload).rows.size() - 1, 1);
            }
        }
    }

    /**
     * Forwards to target first, then payload; if the first throws, the second is not called.
     */
    @Override
    public void onResult(DispatchEvent event) {
        ((TaskCallbacks.Callback2) this.target).onResult(event);
        ((TaskCallbacks.Callback2) this.payload).onResult(event);
    }

    @Override
    public Object intercept(Response response) {
        switch (this.mode) {
            case 2: {
                // The flag is checked first, so with it off the result is never unboxed; any path
                // but this one returns the response unchanged.
                if (FeatureFlags.isEnabled() && ((Integer) response.getResult()).intValue() == 402) {
                    return IntentDispatcher.dispatch((Context) this.target, (Intent) this.payload).chain(new ResultContract(), new StringUtils(7));
                }
                return response;
            }
            default: {
                CallbackRegistry callbackRegistry = (CallbackRegistry) this.target;
                String key = (String) this.payload;
                // Locking on the registry serializes this removal with other code synchronized on
                // the same registry.
                synchronized (callbackRegistry) {
                    callbackRegistry.pending.remove(key);
                }
                return response;
            }
        }
    }

    @Override
    public void onDeepLink(Response response) {
        int state = NavigationRouter.STATE;
        ((NavigationRouter) this.target).handle((Intent) this.payload);
    }

    @Override
    public Object provideComponent(ServiceLocator serviceLocator) {
        // The context is fetched at call time to get the token, and target must be the String
        // paired with it.
        Context context = (Context) serviceLocator.get(Context.class);
        String token = ((TokenSource.TokenProvider) this.payload).getToken(context);
        return new TokenResult((String) this.target, token);
    }

    @Override
    public Object run() {
        // getClass fails fast on a null target. Each entry gives one call; for example key k with
        // value 3 records 3L under INVALID_PAYLOD with key k.
        SubscriptionService service = (SubscriptionService) this.target;
        service.getClass();
        for (Map.Entry entryObj : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
            int i = (Integer) entryObj.getValue();
            service.metricsStore.recordDropped((long) i, DropRecord.PurchaseErrorCode.INVALID_PAYLOD, (String) entryObj.getKey());
        }
        return null;
    }

    @Override
    public Iterator createIterator(int start, int end) {
        SecondaryNetwork.PageSize pageSize = (SecondaryNetwork.PageSize) this.target;
        Iterator it = PagedIterators.iterate(null, start, end, 16, pageSize, (Integer) this.payload);
        return it;
    }
}
