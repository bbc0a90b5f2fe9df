package com.lorrovia.sdk.android.internetavailabilitychecker

/**
 * Told when the device's internet connectivity changes.
 */
interface InternetConnectivityListener {
    fun onInternetConnectivityChanged(isConnected: Boolean)
}
