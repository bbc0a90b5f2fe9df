/*
 * Adds a suppressed exception to a cause. It uses Throwable.addSuppressed or the base strategy,
 * depending on the Android SDK level.
 */
package compat.throwable;

import kotlin.jvm.internal.Intrinsics;

import compat.base.BaseSuppressionStrategy;

public class ThrowableSuppressionStrategy extends BaseSuppressionStrategy {

    /**
     * Reads SDK_INT reflectively on first use of the holder, so the class still loads where
     * android.os.Build is absent. Any failure, non-Integer value or non-positive value leaves
     * null.
     */
    public static final class SdkIntHolder {
        public static final Integer sdkInt;

        static {
            Integer num;
            Object obj;
            Integer num2 = null;
            try {
                obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            } catch (Throwable ignored) {
                obj = null;
            }
            if (obj instanceof Integer) {
                num = (Integer) obj;
            } else {
                num = null;
            }
            if (num != null && num.intValue() > 0) {
                num2 = num;
            }
            sdkInt = num2;
        }
    }

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Integer num = SdkIntHolder.sdkInt;
        // SDK 18 goes to super. SDK 19, anything higher, or an unknown (null) level calls
        // Throwable.addSuppressed directly.
        if (num != null && num.intValue() < 19) {
            super.addSuppressed(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }
}
