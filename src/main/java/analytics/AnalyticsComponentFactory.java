/*
 * Singleton factory whose i method passes the given p_2 container to the analytics connector
 * registrar's component lambda and returns what it builds.
 */
package analytics;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import n4.p_2;

/** Component factory that delegates to {@link AnalyticsConnectorRegistrar}. */
public final class AnalyticsComponentFactory implements n4.d_2 {

    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object i(p_2 container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
