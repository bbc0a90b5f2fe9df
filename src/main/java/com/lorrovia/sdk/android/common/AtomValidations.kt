/*
 * Looks up the remembered last successful protocol and decides which protocols support multi
 * dedicated DNS. The protocol name is stored through Common under "LastSuccessfulDialedProtocol",
 * and its timestamp is kept in AtomPreferences.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import com.lorrovia.core.models.Protocol

internal object AtomValidations {

    /**
     * Clears the stored name and resets the timestamp to 0, which is the same value the timestamp
     * getter reports when unset.
     */
    fun clearUseLastSuccessfulDialedProtocol(context: Context) {
        Common.saveData(context, "LastSuccessfulDialedProtocol", null)
        AtomPreferences.updateLastSuccessfulDialedProtocolTimestamp(0L)
    }

    fun getLastSuccessfulDialedProtocol(
        context: Context,
        protocolList: List<Protocol>?
    ): Protocol? {
        val savedProtocolName = Common.getSaveData(context, "LastSuccessfulDialedProtocol")

        // Returns null when nothing is saved or the list is null or empty. Otherwise it returns
        // the first case-insensitive match, e.g. saved "udp" matches "UDP". The apply logs the
        // result and passes it through unchanged.
        return if (savedProtocolName.isNullOrEmpty() || protocolList.isNullOrEmpty()) {
            null
        } else {
            protocolList.firstOrNull { it.protocol.equalIgnoreCase(savedProtocolName) }
        }.apply { AutomationLogs.printLastDialedProtocolName(this) }
    }

    fun isMultiDedicatedDNSSupportsProtocol(protocol: Protocol?): Boolean =
        protocol != null && isMultiDedicatedDNSSupportsProtocol(protocol.protocol)

    /**
     * Compares the whole slug, ignoring case, so "tcp" passes but "IKEV2" does not.
     */
    fun isMultiDedicatedDNSSupportsProtocol(protocolSlug: String): Boolean =
        "TCP".equalIgnoreCase(protocolSlug) ||
                "UDP".equalIgnoreCase(protocolSlug) ||
                "IKEV".equalIgnoreCase(protocolSlug) ||
                "WireGuard".equalIgnoreCase(protocolSlug)
}
