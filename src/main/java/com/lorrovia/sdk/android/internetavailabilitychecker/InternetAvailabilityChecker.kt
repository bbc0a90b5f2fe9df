/*
 * Wraps one default-network callback in a process-wide instance that init creates and getInstance
 * fetches, so getInstance must come after init. Each onAvailable and onLost is passed on as true
 * or false to every registered listener.
 */
package com.lorrovia.sdk.android.internetavailabilitychecker

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * The SDK's one connectivity watcher, made by init: tells its listeners whenever the device gains
 * or loses its default network.
 */
class InternetAvailabilityChecker private constructor(context: Context) {

    private val listeners = ArrayList<InternetConnectivityListener>()

    init {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registered once, when the instance is made, and never unregistered. It runs on
        // ConnectivityManager's own thread, so listeners are called there and not on the main
        // thread.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyListeners(true)

            override fun onLost(network: Network) = notifyListeners(false)
        })
    }

    private fun notifyListeners(isConnected: Boolean) {
        // Notifies a snapshot taken under the lock, so a listener added during delivery waits for
        // the next change.
        val current = synchronized(listeners) { ArrayList(listeners) }
        current.forEach { it.onInternetConnectivityChanged(isConnected) }
    }

    fun addInternetConnectivityListener(listener: InternetConnectivityListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    companion object {
        private var instance: InternetAvailabilityChecker? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the singleton does
                // not hold on to an Activity.
                instance = InternetAvailabilityChecker(context.applicationContext)
            }
        }

        @JvmStatic
        fun getInstance(): InternetAvailabilityChecker {
            return instance ?: throw IllegalStateException("InternetAvailabilityChecker.init() has not run")
        }
    }
}
