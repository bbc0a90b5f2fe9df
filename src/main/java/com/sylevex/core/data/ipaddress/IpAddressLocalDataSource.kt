/*
 * Keeps one IP address string in memory, backed by plain storage. The first read loads the stored
 * value into memory, and each save updates both the memory copy and storage.
 */
package com.sylevex.core.data.ipaddress

import app.storage.PlainStorage

class IpAddressLocalDataSource(private val storage: PlainStorage) {
    var cacheIp = ""

    /**
     * An empty cache counts as not yet loaded, so if storage also holds an empty value, every call
     * reads storage again.
     */
    fun getIpAddress() = when {
        cacheIp.isNotEmpty() -> cacheIp
        else -> storage.getString(IP_ADDRESS_KEY, "").also {
            cacheIp = it
        }
    }

    fun saveIpAddress(ipAddress: String) {
        cacheIp = ipAddress
        storage.setString(IP_ADDRESS_KEY, ipAddress)
    }

    companion object {
        private const val IP_ADDRESS_KEY = "_ip_address"
    }
}
