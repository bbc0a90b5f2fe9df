/*
 * Provides one shared function that casts its input to t1_2 and returns that object's c() result.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.t1_2;
import transport.Function;

public final class ValueExtractor implements Function {
    public static final ValueExtractor INSTANCE;

    static {
        INSTANCE = new ValueExtractor();
    }

    @Override
    public final Object apply(final Object o) {
        return ((t1_2)o).c();
    }
}
