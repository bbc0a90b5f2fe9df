/*
 * The dispatcher gets a filter that switches off the sink named
 * "DefaultFirebaseAnalyticsDispatcher". It then tracks one user-properties event whose parameters
 * carry a username. The test expects Firebase Analytics to end with no user id, while Crashlytics
 * ends with "user-1". Robolectric runs the test with a plain Application, so the app's own
 * Application class does not start.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.analytics.crashlytics.DefaultCrashlyticsDispatcher;
import app.analytics.dispatch.DefaultAnalyticsDispatcher;
import app.analytics.event.DefaultKitConfig;
import app.analytics.events.UserPropertiesEvent;
import app.analytics.noop.NoopAnalyticsSink;
import app.analytics.sessions.ConsentGate;
import app.storage.PlainStorage;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ktx.Firebase;
import com.sylevex.core.data.ipaddress.IpAddressLocalDataSource;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dispatch filter: a sink switched off by name misses the event, and the sinks after it still get it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    @Test
    public void aSinkSwitchedOffByNameIsSkippedAndTheNextSinkGetsTheEvent() {
        AnalyticsSettings filter = new AnalyticsSettings();
        // A false entry keyed by a sink's class name switches that sink off.
        filter.byName.put("DefaultFirebaseAnalyticsDispatcher", false);
        // The sinks come after the filter and the storage-backed IP source, and their order is the
        // order tried.
        EventDispatcher dispatcher = new EventDispatcher(new DefaultKitConfig(),
                new IpAddressLocalDataSource(new PlainStorage(ApplicationProvider.getApplicationContext())), filter,
                new NoopAnalyticsSink(), new DefaultAnalyticsDispatcher(), new DefaultCrashlyticsDispatcher());

        dispatcher.track(new UserPropertiesEvent() {
            @Override
            public LinkedHashMap<String, Object> buildParams(AnalyticsConfig kit) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("username", "user-1");
                return params;
            }

            @Override
            public boolean isAllowed(AnalyticsConfig kit) {
                // Consent is decided by the ConsentGate helper for this event and the kit
                // configuration.
                return ConsentGate.ConsentGateHelper.allows(this, kit);
            }
        });

        // A null user id shows the switched-off sink never applied the username.
        assertNull(AnalyticsKt.getAnalytics(Firebase.INSTANCE).userId);
        // Crashlytics still got the username, so skipping one sink did not stop dispatch to the
        // rest.
        assertEquals("user-1", FirebaseCrashlytics.getInstance().userId);
    }
}
