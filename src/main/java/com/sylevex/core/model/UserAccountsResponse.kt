/*
 * Wraps the vpn_usernames JSON array as a list of VPN account entries.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class UserAccountsResponse(
    @SerializedName("vpn_usernames")
    val vpnAccounts: List<UserResponse.VpnAccount>
)
