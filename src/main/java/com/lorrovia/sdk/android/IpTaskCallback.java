/*
 * Passes an unable-to-connect report, with its exception and connection details, on to a static
 * AtomManager helper, adding the manager and Context held since construction.
 */
package com.lorrovia.sdk.android;

import android.content.Context;

import com.lorrovia.core.exceptions.AtomException;

/**
 * Connect failures, with an AtomManager owner and a Context argument in untyped fields.
 */
public final class IpTaskCallback implements UnableToConnectListener {
    public final Object argument;
    public final Object owner;

    public IpTaskCallback(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override // com.lorrovia.sdk.android.UnableToConnectListener
    public final void onUnableToConnect(AtomException atomException, ConnectionDetails connectionDetails) {
        // Both fields are cast back on every report, so wrong types surface as a
        // ClassCastException only when a failure is reported.
        AtomManager.callInitAtomControllerListenerLambda((AtomManager) this.owner, (Context) this.argument, atomException, connectionDetails);
    }
}
