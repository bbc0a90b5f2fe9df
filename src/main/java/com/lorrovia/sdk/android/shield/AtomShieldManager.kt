/*
 * Drives a bound AtomShieldService. startConnection stores the configs and binds, and then
 * onServiceConnected keeps the service, installs the internal listener and calls connect. That
 * listener reacts to each status before forwarding it to the caller's listener. Established starts
 * periodic "get:stats" requests, Disconnected stops them and unbinds, and error 5181 triggers a
 * reconnect. stopConnection cancels polling and marks a manual disconnect, but unbinding waits
 * until the service reports Disconnected. Coroutines run on Dispatchers.Default with a handler
 * that logs failures.
 */
package com.lorrovia.sdk.android.shield

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.lorrovia.sdk.android.common.logD
import com.lorrovia.sdk.android.launchPeriodicAsync
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener
import com.lorrovia.sdk.android.shield.model.AtomShieldConfigs
import com.lorrovia.sdk.android.shield.model.AtomShieldData
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive

class AtomShieldManager(private val context: Context) : CoroutineScope {

    private var mAtomShieldListener: AtomShieldListener? = null
    private var mAtomShieldService: AtomShieldService? = null

    val atomShieldConfigs: AtomShieldConfigs?
        get() = mAtomShieldConfigs
    val atomShieldStatus: AtomShieldStatus?
        get() = mAtomShieldService?.getAtomShieldStatus()


    private lateinit var mUpdatesJob: Deferred<Unit>
    private var mIsServiceBound = false
    private var mAtomShieldConfigs: AtomShieldConfigs? = null


    /**
     * The context is built on each access. handler is declared below, but it is set before any
     * launch, since launches happen only after construction.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + handler

    private val handler = CoroutineExceptionHandler { context, throwable ->
        logD("AtomShieldManager:CoroutineExceptionHandler = ${throwable.message}", "TBlocker")
        throwable.printStackTrace()
    }

    private val atomShieldListener = object : AtomShieldListener {
        override fun onAtomShieldStatusChange(status: AtomShieldStatus) {
            logD("Listener status: $status", "TBlocker")
            // Reactions run before forwarding, so the caller's listener sees a status after
            // polling has started or stopped.
            when (status) {
                is AtomShieldStatus.Establishing -> {}
                is AtomShieldStatus.Established -> {
                    startGettingAtomShieldUpdates()
                }
                is AtomShieldStatus.Disconnected -> {
                    stopGettingAtomShieldUpdates()
                    unbindService()
                }
                is AtomShieldStatus.Error -> {
                    // Only error code 5181 triggers a reconnect; other errors are just forwarded.
                    if (status.exception.errorCode == 5181) {
                        tryReconnectSocket()
                        logD("5181: ${status.exception.message}", "TBlocker")
                    }
                }
            }
            mAtomShieldListener?.onAtomShieldStatusChange(status)
        }

        override fun onAtomShieldDataReceived(data: AtomShieldData?) {
            logD("Listener data: $data", "TBlocker")
            mAtomShieldListener?.onAtomShieldDataReceived(data)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        // Android calls this when the service is lost unexpectedly. Clearing mIsServiceBound here
        // makes a later Disconnected status skip unbindService.
        override fun onServiceDisconnected(name: ComponentName?) {
            logD("Service disconnected: $name", "TBlocker")
            mIsServiceBound = false
            mAtomShieldService = null
            stopGettingAtomShieldUpdates()
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            logD("Service connected: $name", "TBlocker")
            // A null binder or one that is not this service's LocalBinder makes this cast throw.
            val binder = service as AtomShieldService.LocalBinder
            mAtomShieldService = binder.getService()
            mIsServiceBound = true
            connect()
        }
    }

    private fun bindService() {
        logD("bindService()", "TBlocker")
        val atomShieldIntent = Intent(context, AtomShieldService::class.java)
        context.bindService(atomShieldIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun connect() {
        logD("connect()", "TBlocker")
        mAtomShieldService?.setListener(atomShieldListener)
        mAtomShieldService?.connect(
            atomShieldConfigs = mAtomShieldConfigs,
            isReconnecting = false,
            isRetryAfterInterruption = false
        )

    }

    /**
     * Injects a status into the same handling path the service uses, so an Error with code 5181
     * still triggers a reconnect.
     */
    fun executeError(status: AtomShieldStatus) {
        atomShieldListener.onAtomShieldStatusChange(status)
    }

    private fun unbindService() {
        logD("unbindService mIsServiceBound=$mIsServiceBound", "TBlocker")
        // The guard prevents a second unbind, which Context.unbindService would reject with
        // IllegalArgumentException.
        if (mIsServiceBound) {
            mIsServiceBound = false
            context.unbindService(serviceConnection)
        }
    }


    private fun stopGettingAtomShieldUpdates() {
        logD("stopGettingAtomShieldUpdates()", "TBlocker")
        // Without this check, stopping before any Established status would throw
        // UninitializedPropertyAccessException on the lateinit job.
        if (::mUpdatesJob.isInitialized) {
            logD("Stopped getting AtomShield stats.", "TBlocker")
            mUpdatesJob.cancel()
        }
    }

    private fun startGettingAtomShieldUpdates() {
        // Without configs nothing is scheduled. For example, an interval of 30 seconds gives
        // repeatMillis 30000.
        mAtomShieldConfigs?.let { atomShieldConfigs ->
            mUpdatesJob = launchPeriodicAsync(
                repeatMillis = atomShieldConfigs.timeIntervalForTBUpdateInSeconds * 1000L
            ) {
                if (isActive) {
                    logD("Fetch stats: interval = ${atomShieldConfigs.timeIntervalForTBUpdateInSeconds}s", "TBlocker")
                    mAtomShieldService?.sendRequest("get:stats")
                }
            }
        }
    }

    private fun tryReconnectSocket() {
        logD("tryReconnectSocket()", "TBlocker")
        // Polling is cancelled and mDisconnectedManually cleared before reconnecting. Polling
        // resumes when the service reports Established again.
        stopGettingAtomShieldUpdates()
        mAtomShieldService?.mDisconnectedManually = false
        mAtomShieldService?.reconnect(atomShieldConfigs)
    }

    fun setAtomShieldListener(listener: AtomShieldListener) {
        mAtomShieldListener = listener
    }

    fun startConnection(atomShieldConfigs: AtomShieldConfigs) {
        // Configs must be stored before binding, because connect(), run from onServiceConnected,
        // passes them to the service.
        mAtomShieldConfigs = atomShieldConfigs
        bindService()
    }

    fun stopConnection() {
        logD("stopConnection.", "TBlocker")
        stopGettingAtomShieldUpdates()
        // The flag is set before disconnect() so that it is already true while the service handles
        // the disconnect.
        mAtomShieldService?.mDisconnectedManually = true
        mAtomShieldService?.disconnect()
    }
}
