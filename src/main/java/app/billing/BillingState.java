/*
 * Plain public fields with no logic: a pending flag, a listener holder, a service handle and a raw
 * purchase list. Both constructors leave every field at its default.
 */
package app.billing;

import java.util.ArrayList;

public final class BillingState {
    public boolean pending;
    public ListenerHolder listener;
    public com.google.android.gms.internal.play_billing.j_2 service;
    public ArrayList purchases;

    public static final class ListenerHolder {
    }

    public BillingState() {
    }

    public BillingState(int i3) {
    }

    public static final class OptionsHolder {
    }
}
