package com.lorrovia.sdk.android;

import android.content.Context;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.data.model.speedtest.Server;

/**
 * One object serves two callbacks through untyped fields. IP results need an
 * OfflineInventoryProvider owner and a Server argument, while connect failures need an AtomManager
 * owner and a Context argument.
 */
public final class IpTaskCallback implements GetIPTaskAsyncTask.GetIPTaskInterface, UnableToConnectListener {
    public final Object argument;
    public final Object owner;

    public IpTaskCallback(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    @Override // com.lorrovia.sdk.android.GetIPTaskAsyncTask.GetIPTaskInterface
    public final void onSuccess(String str) {
        OfflineInventoryProvider.onServerIpReceived((OfflineInventoryProvider) this.owner, (Server) this.argument, str);
    }

    @Override // com.lorrovia.sdk.android.UnableToConnectListener
    public final void onUnableToConnect(AtomException atomException, ConnectionDetails connectionDetails) {
        AtomManager.callInitAtomControllerListenerLambda((AtomManager) this.owner, (Context) this.argument, atomException, connectionDetails);
    }
}
