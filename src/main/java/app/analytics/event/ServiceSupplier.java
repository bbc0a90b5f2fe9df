package app.analytics.event;

import com.lorrovia.sdk.android.security.SKs;
import pinger.UtbPing;
import com.sylevex.core.atom.Atom;

import I7.a_2;
import app.security.CipherKeys;
import v7.v_2;

/**
 * The kind chosen at construction fixes which object b() supplies on every call.
 */
public final class ServiceSupplier implements a_2 {
    public final int kind;

    public ServiceSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                return AppKit.AppKitHolder.INSTANCE;
            case 1:
                return v_2.a;
            case 2:
                return SKs.INSTANCE.getStagingMP();
            case 3:
                return CipherKeys.encode(CipherKeys.keys.getAtomSecret());
            case 4:
                return CipherKeys.encode(CipherKeys.keys.getIV());
            case 5:
                return new UtbPing();
            // Any kind outside 0 to 5 falls through to the global Atom manager.
            default:
                return Atom.getGlobalAtomManager();
        }
    }
}
