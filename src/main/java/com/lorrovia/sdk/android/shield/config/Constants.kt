/*
 * Holds shared action strings, notification channel texts and socket settings as compile-time
 * constants. The socket values serve as the default arguments of AtomShieldConfigs, so changing
 * one here changes every config built without an explicit value for it.
 */
package com.lorrovia.sdk.android.shield.config

object Constants {
    const val ACTION_DISCONNECT_VPN = "com.lorrovia.sdk.android.DISCONNECT_VPN"
    const val ACTION_PAUSE_VPN = "com.lorrovia.sdk.android.PAUSE_VPN"
    const val PAUSE_VPN_DURATION = "com.lorrovia.sdk.android.PAUSE_VPN_DURATION"
    const val ACTION_RESUME_VPN = "com.lorrovia.sdk.android.RESUME_VPN"
    const val PAUSE_VPN_CHANNEL_ID = "com.lorrovia.sdk.android.PAUSE_VPN_CHANNEL_ID_0"
    const val PAUSE_VPN_CHANNEL_NAME = "VPN Pause"
    const val PAUSE_VPN_TITLE = "VPN protection is paused"
    /**
     * One fixed id means each later notify call with it replaces the earlier notification instead
     * of adding another.
     */
    const val PAUSE_VPN_NOTIFICATION_ID = 99999
    const val ACTION_PAUSE_VPN_FROM_NOTIFICATION = "com.lorrovia.sdk.android.PAUSE_VPN_FROM_NOTIFICATION"
    const val ACTION_STOP_PAUSE_VPN_SERVICE = "com.lorrovia.sdk.android.STOP_PAUSE_VPN_SERVICE"
    const val ALWAYS_ON_FLAG = "always_on_flag"
    const val ENABLE_ALWAYS_ON_VPN_CHANNEL_ID = "com.lorrovia.sdk.android.ENABLE_ALWAYS_ON_VPN_CHANNEL_ID_0"
    const val ENABLE_ALWAYS_ON_VPN_CHANNEL_NAME = "Always On VPN"
    const val ENABLE_ALWAYS_ON_VPN_TITLE = "Enabling VPN protection..."

    /* *
     * TB socket configurations
     * */
    const val ATOM_SHIELD_SOCKET_IP = "172.30.0.5"
    /**
     * The port is kept as text to match the String type of AtomShieldConfigs.socketPort, so parse
     * it before any numeric use.
     */
    const val ATOM_SHIELD_SOCKET_PORT = "431"
    const val ATOM_SHIELD_RETRY_COUNT_TB_SOCKET = 3
    const val ATOM_SHIELD_TIME_INTERVAL_TB_STATS = 30
    const val ATOM_SHIELD_TIMEOUT_TB_SOCKET = 30
    const val ATOM_SHIELD_GET_STATS = "get:stats"
    const val ATOM_SHIELD_TB_ENABLE_AD_ENABLE = "set:tb:1:ad:1"
    const val ATOM_SHIELD_TB_DISABLE_AD_DISABLE = "set:tb:0:ad:0"
}
