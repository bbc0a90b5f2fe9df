/*
 * Gson-mapped holder for a single IP address string read from the "ip_address" JSON key.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class IpAddress(@SerializedName("ip_address") val ipAddress: String)
