/*
 * Acts as a no-argument Kotlin function whose result depends on kind: the analytics kit, Unit, the
 * SKs staging value, the CipherKeys key or IV, a new ping object, or a manager instance.
 */
package app.analytics.event;

import com.lorrovia.sdk.android.security.SKs;
import pinger.UtbPing;
import com.lorrovia.sdk.android.AtomManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.security.CipherKeys;

/**
 * The kind chosen at construction fixes which object invoke() supplies on every call.
 */
public final class ServiceSupplier implements Function0 {
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 are matched explicitly, and any other value, including a negative one,
        // falls to the default. Only case 5 builds a new object on every call.
        switch (this.kind) {
            case 0:
                return AppKit.AppKitHolder.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return SKs.INSTANCE.getStagingMP();
            case 3:
                return CipherKeys.INSTANCE.getKey();
            case 4:
                return CipherKeys.INSTANCE.getIv();
            case 5:
                return new UtbPing();
            default:
                return AtomManager.getInstance();
        }
    }
}
