/*
 * Runs one of two AtomManager actions chosen by kind, so either action can be handed to anything
 * that accepts a Runnable.
 */
package com.lorrovia.sdk.android;

public final class ManagerActionRunnable implements Runnable {
    public final int kind;
    public final AtomManager manager;

    public ManagerActionRunnable(AtomManager atomManager, int i) {
        this.kind = i;
        this.manager = atomManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 disconnects the VPN; any other value stops the IKEV connection timer, not just 1.
        if (this.kind == 0) {
            AtomManager.callDisconnectVPNLambda(this.manager);
        } else {
            AtomManager.callStopIKEVConnectionTimer(this.manager);
        }
    }
}
