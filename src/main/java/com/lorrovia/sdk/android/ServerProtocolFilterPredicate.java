/*
 * Filters Protocol items for a fixed speed-test Server, using one of two AtomManager checks.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.speedtest.Server;

import java.util.function.Predicate;

public final class ServerProtocolFilterPredicate implements Predicate {
    public final int kind;
    public final Server server;

    public ServerProtocolFilterPredicate(Server server2, int i) {
        this.kind = i;
        this.server = server2;
    }

    @Override
    public final boolean test(Object from) {
        // Kind 0 asks whether the protocol is allowed for the server. Every other kind uses the
        // server-protocol match.
        if (this.kind == 0) {
            return AtomManager.isProtocolAllowedForServer(this.server, (Protocol) from);
        }
        return AtomManager.matchesServerProtocol(this.server, (Protocol) from);
    }
}
