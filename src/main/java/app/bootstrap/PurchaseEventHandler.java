/*
 * Holds two objects, `payload` and `source`, whose types depend on which interface method is
 * called. The largest method loads a batch of stored events for a job, first at the job's own
 * priority and then at other priorities until the batch limit is met. It then reads the events'
 * metadata rows in one query and rebuilds each event that has metadata. Another method finds the
 * purchase matching the user's SKU, shows a subscription dialog from the home screen and sets a
 * flag on the user manager. The rest forward to a paging helper, a task executor or the
 * subscription service's event store.
 */
package app.bootstrap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertController;

import app.accountdetails.DialogButtonListener;
import app.home.actions.HomeSubscriptionDialogListener;
import billing.PurchaseQueryListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.PaymentGateway;
import com.sylevex.core.model.UserProfileResponse;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import eventstore.BatchConfig;
import eventstore.EventDatabase;
import eventstore.PersistedEvent;
import eventstore.StoredEvent;
import executors.DirectExecutor;
import futures.AdapterFuture;
import futures.FutureAdapter;
import guard.CriticalGuard;
import iteration.PagedIterators;
import jobs.EventRecord;
import jobs.Request;
import jobs.ScheduledJob;
import paging.Paging;
import priority.Priority;
import runners.ForegroundRunner;
import kotlin.jvm.internal.Intrinsics;
import segments.Grouping;
import work.ForegroundTask;
import work.WorkExecutor;
import workexec.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each method casts `payload` and `source` to different types, so an instance only works through
 * the interface that matches the objects it was built with.
 */
public final class PurchaseEventHandler implements CriticalGuard.AsyncAction, EventDatabase.Query, FutureAdapter.Resolver, Paging.ItemSource, PurchaseQueryListener {

    public final Object payload;

    public final Object source;
    public PurchaseEventHandler(final Object payload, final Object source) {
        this.payload = payload;
        this.source = source;
    }

    @Override
    public Iterator items(final int n, final int n2) {
        // `payload` must be a grouping factory and `source` an `Integer`; the fixed 8 and the null
        // first argument are passed through to `PagedIterators`.
        return PagedIterators.iterate(null, n, n2, 8, (Grouping.Factory)this.payload, (Integer)this.source);
    }

    @Override
    public Object apply(final Object o) {
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        final EventDatabase database = (EventDatabase)this.payload;
        final BatchConfig config = database.config;
        // The limit is read again for each other priority, so the total batch never exceeds
        // `maxBatch`.
        final int limit = config.maxBatch();
        final ScheduledJob scheduledJob = (ScheduledJob)this.source;
        final ArrayList events = database.loadEvents(sqLiteDatabase, scheduledJob, limit);
        final Priority[] values = Priority.values();
        // Other priorities are tried in `Priority.values()` order, skipping the job's own
        // priority. For example, with a limit of 10 and 6 events at the job's priority, the next
        // priority may add up to 4. Once 10 events are held, `n` is 0 and the loop stops.
        for (int length = values.length, j = 0; j < length; ++j) {
            final Priority priority = values[j];
            if (priority != scheduledJob.priority) {
                final int n = config.maxBatch() - events.size();
                if (n <= 0) {
                    break;
                }
                events.addAll(database.loadEvents(sqLiteDatabase, scheduledJob.withPriority(priority), n));
            }
        }
        final HashMap hashMap = new HashMap();
        // The selection lists the batch's event ids separated by commas, for example "event_id IN
        // (3,7,9)", so all metadata is fetched in one query.
        final StringBuilder sb = new StringBuilder("event_id IN (");
        for (int k = 0; k < events.size(); ++k) {
            sb.append(((PersistedEvent)events.get(k)).id());
            if (k < events.size() - 1) {
                sb.append(',');
            }
        }
        final StringBuilder selection = sb.append(')');
        final Cursor query = sqLiteDatabase.query("event_metadata", new String[] { "event_id", "name", "value" }, selection.toString(), (String[])null, (String)null, (String)null, (String)null);
        // The cursor is closed in `finally` even if reading a row throws.
        try {
            while (query.moveToNext()) {
                final long long1 = query.getLong(0);
                // Rows are grouped by event id into sets, so one event can collect several
                // name/value pairs.
                Set set = (Set)hashMap.get(long1);
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(long1, set);
                }
                set.add(new EventDatabase.Metadata(query.getString(1), query.getString(2)));
            }
        }
        finally {
            query.close();
        }
        // Events without metadata stay as loaded. Those with metadata are replaced in place by a
        // `StoredEvent` carrying the same id and request and a rebuilt record, so batch order is
        // kept.
        final ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            final PersistedEvent event = (PersistedEvent)listIterator.next();
            if (!hashMap.containsKey(event.id())) {
                continue;
            }
            final EventRecord.Builder builder = event.event().toBuilder();
            for (final Object entry : (Set)hashMap.get(event.id())) {
                final EventDatabase.Metadata metadata = (EventDatabase.Metadata)entry;
                builder.addMetadata(metadata.key, metadata.value);
            }
            final long id = event.id();
            final Request request = event.request();
            final EventRecord record = builder.build();
            listIterator.set(new StoredEvent(id, request, record));
        }
        return events;
    }

    @Override
    public Object attach(final FutureAdapter.Completer completer) {
        // The atomic flag is shared between a listener on the completer's future and the
        // foreground runner. The listener runs on the completing thread through the direct
        // executor and is only added when the completer has a future.
        final TaskExecutor executor = (TaskExecutor)this.payload;
        final ForegroundTask task = (ForegroundTask)this.source;
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        final DeferredAction runnable = new DeferredAction(9, atomicBoolean);
        final DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        final AdapterFuture future = completer.future;
        if (future != null) {
            future.addListener(runnable, directExecutor);
        }
        final ForegroundRunner runner = new ForegroundRunner(atomicBoolean, completer, task, 2);
        ((WorkExecutor)executor).execute(runner);
        // The returned fixed string is the resolver's result and carries no data.
        return "setForegroundAsync";
    }

    @Override
    public void onPurchases(final BillingResult billingResult, final List purchaseList) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        final Iterator iterator = purchaseList.iterator();
        LoggedInUser loggedInUser;
        String fallback;
        Object next;
        Object product;
        String sku;
        // Scans the purchases for the first one whose first product equals the SKU of the user's
        // payment gateway. If no purchase matches, `next` is null. The SKU is null when the
        // profile or gateway is missing, so then only a null product can match.
        do {
            final boolean hasNext = iterator.hasNext();
            loggedInUser = (LoggedInUser)this.payload;
            fallback = null;
            if (!hasNext) {
                next = null;
                break;
            }
            next = iterator.next();
            product = ((Purchase)next).c().get(0);
            final UserProfileResponse profileData = loggedInUser.getProfileData();
            PaymentGateway paymentGateway;
            if (profileData != null && (paymentGateway = profileData.getPaymentGateway()) != null) {
                sku = paymentGateway.getSku();
            }
            else {
                sku = null;
            }
        } while (!Intrinsics.areEqual(product, sku));
        final Purchase purchase = (Purchase)next;
        // `b` is true only when the user's gateway is "playstore" and a matching purchase was
        // found. It is passed to the positive button's listener.
        final boolean b = Intrinsics.areEqual(loggedInUser.getPaymentGateway(), "playstore") && purchase != null;
        final HomeFragment homeFragment = (HomeFragment)this.source;
        final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(homeFragment.requireActivity(), 0);
        final String string = homeFragment.getString(2132018856);
        final AlertController.b_2 params = alertDialogBuilder.params;
        params.d = string;
        params.f = homeFragment.getString(2132018229);
        params.m = false;
        final Context activity = homeFragment.getActivity();
        // If the fragment has no activity, the positive button gets a null label.
        alertDialogBuilder.setPositive(activity != null ? activity.getString(2132018306) : fallback, new HomeSubscriptionDialogListener(homeFragment, b));
        alertDialogBuilder.setNegative(homeFragment.getString(2132017825), new DialogButtonListener(1));
        alertDialogBuilder.create().show();
        final HomeViewModel connectViewModel = homeFragment.getConnectViewModel();
        // After the dialog is shown, the gateway is checked for null and the user manager's flag
        // is set to true.
        Intrinsics.checkNotNullParameter(loggedInUser.getPaymentGateway(), "paymentGateway");
        connectViewModel.analytics2.getClass();
        connectViewModel.userManager2.flags.set(true);
    }

    @Override
    public Object execute() {
        // Loads the next event batch for the scheduled job from the subscription service's event
        // store.
        return ((SubscriptionService)this.payload).eventStore.loadBatch((ScheduledJob)this.source);
    }
}
