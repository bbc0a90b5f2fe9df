/*
 * A bound Android service that keeps one TCP socket to a shield server, exchanges short text
 * commands with it and reports the results to a listener on the main thread. connect opens the
 * socket on the IO scope, and handshake checks the server greeting and then sends the enable
 * command. sendRequest routes each known command through proceedRequest, which writes and then
 * reads under a mutex and passes the reply to a parser that turns it into a status or data update.
 * Connection failures go to retrySocketConnection, which reconnects until the configured retry
 * count is used up, then reports an error and a Disconnected status and disposes. All coroutines
 * share mJob, so after dispose cancels it, anything launched here starts already cancelled.
 */
package com.lorrovia.sdk.android.shield

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.common.logD
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener
import com.lorrovia.sdk.android.shield.model.AtomShieldActivationResponse
import com.lorrovia.sdk.android.shield.model.AtomShieldConfigs
import com.lorrovia.sdk.android.shield.model.AtomShieldData
import com.lorrovia.sdk.android.shield.model.AtomShieldStatsResponse
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext

class AtomShieldService : Service(), CoroutineScope {

    /**
     * Counts reconnect attempts across connect calls; only reset sets it back to zero, so a
     * successful connection does not clear it.
     */
    private var socketConnectionRetryCount: Int = 0

    private var mAtomShieldConfigs: AtomShieldConfigs? = null
    private var mAtomShieldStatus: AtomShieldStatus? = null
    private var mAtomShieldListener: AtomShieldListener? = null
    private val mJob = Job()
    /**
     * Makes each request's write and its read finish before the next request writes, so one reply
     * cannot be read by another caller.
     */
    private val mRequestMutex = Mutex()
    var mSocket: Socket? = null
    var mSocketInputStream: InputStream? = null
    var mSocketOutputStream: OutputStream? = null
    /**
     * When true, a failed request is reported as cancelled rather than with the exception message.
     */
    var mDisconnectedManually = false
    private val mBinder = LocalBinder()

    /**
     * Returned from onBind so a client bound in the same process can call the service's methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): AtomShieldService {
            return this@AtomShieldService
        }
    }

    /**
     * Every launch and withContext(coroutineContext) here runs on the IO dispatcher as a child of
     * mJob.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + mJob

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        logD("service onCreate mDisconnectedManually: $mDisconnectedManually", "TBlocker")
    }

    override fun onDestroy() {
        logD("service onDestroy mDisconnectedManually: $mDisconnectedManually", "TBlocker")
        dispose()
        super.onDestroy()
    }

    fun setListener(listener: AtomShieldListener) {
        mAtomShieldListener = listener
    }

    /**
     * Reads one chunk of up to 1024 bytes as the greeting and accepts it if it contains the
     * expected text, ignoring case. Any failure, including the two thrown inside, is rewrapped as
     * a SocketException prefixed "Error during handshake", so connect sees a single type.
     */
    @Throws(SocketException::class)
    internal suspend fun handshake(): Unit = withContext(coroutineContext) {
        try {
            val buffer = ByteArray(1024)  // Buffer for incoming data
            // Blocks until data arrives, the stream ends (-1) or the socket's soTimeout expires.
            val byteCount = mSocketInputStream?.read(buffer)
            if (byteCount != null && byteCount != -1) {
                val responseString = String(buffer, 0, byteCount, Charset.defaultCharset())
                logD("Server response: $responseString", "TBlocker")
                if (responseString.contains("Connected to ExampleProvider", true)) {
                    if (mAtomShieldConfigs != null) {
                        // sendRequest launches its own coroutine, so handshake returns without
                        // waiting for the enable reply.
                        sendRequest("set:tb:1:ad:1")
                    }
                } else {
                    throw SocketException("Unable to connect to AtomShield server")
                }
            } else {
                throw SocketException("Connection closed by AtomShield server")
            }

        } catch (e: Exception) {
            throw SocketException("Error during handshake: ${e.message}")
        }
    }

    /**
     * Callers must not call proceedRequest from either callback, because the kotlinx Mutex is not
     * reentrant. An exception thrown by success is also caught here and passed to failure.
     */
    internal suspend fun proceedRequest(request: String, success: suspend (String?) -> Unit,  failure: suspend (String) -> Unit): Unit =
        withContext(coroutineContext) {
            mRequestMutex.withLock {
            try {
                logD("Request to server: $request", "TBlocker")
                // No delimiter is appended. The request is encoded as UTF-8, while the reply is
                // decoded with the platform default charset.
                mSocketOutputStream?.write(request.toByteArray())

                // Read the server response
                val buffer = ByteArray(1024)  // Buffer for incoming data
                val byteCount = mSocketInputStream?.read(buffer)
                var responseString: String? = null
                if (byteCount != null && byteCount != -1) {
                    responseString = String(buffer, 0, byteCount, Charset.defaultCharset())
                    logD("Server response for request `$request` is $responseString", "TBlocker")
                }
                // Called with null when a stream is missing or the server closed the connection;
                // both parsers treat null as a failed reply.
                success(responseString)

            } catch (exception: Exception) {
                val errorMessage = if (mDisconnectedManually) "AtomShield request cancelled, VPN disconnected." else "AtomShield request failed due to ${exception.message}"
                logD(errorMessage, "TBlocker")
                failure(errorMessage)
            }
            }
        }

    /**
     * Stores the status before notifying, so getAtomShieldStatus already returns the new value
     * inside the listener callback.
     */
    internal suspend fun updateStatus(status: AtomShieldStatus) = withContext(Dispatchers.Main) {
        mAtomShieldStatus = status
        mAtomShieldListener?.onAtomShieldStatusChange(status)
    }


    private suspend fun updateData(data: AtomShieldData?) = withContext(Dispatchers.Main) {
        mAtomShieldListener?.onAtomShieldDataReceived(data)
    }

    /**
     * Configs are stored even when null. In that case only the Establishing status is sent (when
     * not reconnecting) and no socket is opened.
     */
    fun connect(atomShieldConfigs: AtomShieldConfigs?, isReconnecting: Boolean = false, isRetryAfterInterruption: Boolean = false) {
        mAtomShieldConfigs = atomShieldConfigs
        launch {
            try {
                if (!isReconnecting) {
                    updateStatus(AtomShieldStatus.Establishing())
                }
                atomShieldConfigs?.let { configs ->
                    mSocket = Socket().apply {
                        // Integer arithmetic: 30 s gives 30/2*1000 = 15000 ms, 5 s gives 2000 ms,
                        // and 1 s gives 0, which Socket treats as no read timeout.
                        soTimeout = configs.timeIntervalForTBUpdateInSeconds / 2 * 1000 // in ms
                    }
                    // A port string that is not a number throws here, and the error takes the same
                    // retry path as a failed connect.
                    mSocket?.connect(InetSocketAddress(configs.socketIP, configs.socketPort.toInt()), configs.timeoutForTBSocketConnectionInSeconds * 1000) // in ms
                    // Initialize the input and output streams
                    mSocketInputStream = mSocket?.getInputStream()
                    mSocketOutputStream = mSocket?.getOutputStream()
                    logD("connect with $configs", "TBlocker")
                    handshake()
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Handshake failures land here too, so a wrong greeting is retried like a network
                // error.
                retrySocketConnection(exception, isRetryAfterInterruption)
            }
        }
    }

    // Send request to the server
    fun sendRequest(requestType: String) {
        // A null or closed socket is reported as error 5181. Unknown command strings are ignored.
        // Enable and stats failures become 5181 errors, while the disable outcome is only logged.
        launch {
            withContext(coroutineContext) {
                try {
                    if (mSocket == null || mSocket!!.isClosed) {
                        handleSocketClosedError()
                    } else {
                        when (requestType) {
                            "set:tb:1:ad:1" -> proceedRequest(
                                requestType, { processTBEnableResponse(it) }, { handleSocketRequestFailure(it) }
                            )
                            "set:tb:0:ad:0" -> proceedRequest(
                                requestType, { logD("Disable success = $it", "TBlocker") }, { logD("Disable failed = $it", "TBlocker") }
                            )
                            "get:stats" -> proceedRequest(
                                requestType, { processTBStatsResponse(it) }, { handleSocketRequestFailure(it) }
                            )
                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Uses 5190 after an interruption and 5180 otherwise. Sends Error and then Disconnected before
     * dispose, because dispose cancels mJob, including the coroutine running this method.
     */
    private suspend fun disconnectAfterRetriesExceeded(exception: Exception?, isRetryAfterInterruption: Boolean) {
        val errorCode = if (isRetryAfterInterruption) 5190 else 5180
        val errorMessage = Errors.getErrorMessage(errorCode)
        logD(errorMessage, "TBlocker")
        val atomException = AtomException(errorCode, errorMessage, exception)
        updateStatus(AtomShieldStatus.Error(atomException))
        updateStatus(AtomShieldStatus.Disconnected())
        dispose()
    }

    internal suspend fun handleSocketClosedError() {
        val errorMessage = Errors.getErrorMessage(5181)
        val cause = IllegalArgumentException("Connection lost or closed")
        val exception = AtomException(5181, errorMessage, cause)
        updateStatus(AtomShieldStatus.Error(exception))
    }

    internal suspend fun handleSocketRequestFailure(errorMessage: String?) {
        val message = Errors.getErrorMessage(5181)
        val cause = IllegalArgumentException(errorMessage)
        val exception = AtomException(5181, message, cause)
        updateStatus(AtomShieldStatus.Error(exception))
    }

    /**
     * With retryCountForTBSocketConnection = 3, there is one first attempt plus three retries, and
     * the fourth failure disconnects. connect launches a new coroutine, so this returns at once,
     * with no delay between attempts.
     */
    internal suspend fun retrySocketConnection(exception: Exception?, isRetryAfterInterruption: Boolean) {
        mAtomShieldConfigs?.let {
            if (socketConnectionRetryCount < mAtomShieldConfigs!!.retryCountForTBSocketConnection) {
                socketConnectionRetryCount++
                try {
                    // Closes the previous socket so a failed attempt does not leave it open when
                    // connect replaces mSocket.
                    mSocket?.close()
                } catch (e: IOException) {
                    logD("Error closing previous socket: ${e.message}", "TBlocker")
                }
                connect(mAtomShieldConfigs, true, isRetryAfterInterruption)
            } else {
                disconnectAfterRetriesExceeded(exception, isRetryAfterInterruption)
            }
        } ?: run {
            disconnectAfterRetriesExceeded(exception, isRetryAfterInterruption)
        }
    }

    // Process response from ENABLE request
    internal suspend fun processTBEnableResponse(response: String?) {
        // Malformed JSON makes Gson throw. proceedRequest catches that and reports it through
        // failure as 5181 rather than 5182.
        val apiResponse = response?.let { Gson().fromJson(response, AtomShieldActivationResponse::class.java) }
        // A null response, a missing status or any value other than "success" (case ignored)
        // becomes error 5182, with the raw response as the cause message.
        if ("success".equals(apiResponse?.status, ignoreCase = true)) {
            updateStatus(AtomShieldStatus.Established(response))
        } else {
            val errorMessage = Errors.getErrorMessage(5182)
            val cause = IllegalArgumentException(response)
            val exception = AtomException(5182, errorMessage, cause)
            updateStatus(AtomShieldStatus.Error(exception))
        }
    }

    // Process response from GET:STATS request
    internal suspend fun processTBStatsResponse(response: String?) {
        val apiResponse = response?.let { Gson().fromJson(response, AtomShieldStatsResponse::class.java) }
        if ("success".equals(apiResponse?.status, ignoreCase = true)) {
            // The body is forwarded even when it is null.
            updateData(apiResponse?.body)
        } else {
            val errorMessage = Errors.getErrorMessage(5183)
            val cause = IllegalArgumentException(response)
            val exception = AtomException(5183, errorMessage, cause)
            updateStatus(AtomShieldStatus.Error(exception))
        }
    }

    /**
     * sendRequest only launches the disable request. The 40 ms sleep blocks the calling thread to
     * give it a head start, but dispose can still close the socket before it completes.
     */
    fun disconnect() {
        logD("Releasing resource from AtomShield service...", "TBlocker")
        sendRequest("set:tb:0:ad:0")
        // Short pause after the disable request before disposing
        Thread.sleep(40)
        launch {
            updateStatus(AtomShieldStatus.Disconnected())
            dispose()
        }
    }

    /**
     * Clears the configs and the retry count before closing the socket. If close throws, mSocket
     * and both streams keep their old values.
     */
    @Throws(IOException::class)
    internal fun reset() {
        logD("Resetting of resources", "TBlocker")
        socketConnectionRetryCount = 0
        mAtomShieldConfigs = null
        mAtomShieldStatus = null

        // Close the socket
        mSocket?.close()
        mSocket = null

        // Set input and output streams to null
        mSocketInputStream = null
        mSocketOutputStream = null
    }

    private fun dispose() {
        try {
            reset()
            logD("Disposing of resources", "TBlocker")
            // Cancels every coroutine launched through this scope, including one still waiting on
            // a socket read.
            mJob.cancel()
        } catch (e: Exception) {
            logD("Error during resource disposal: ${e.message}", "TBlocker")
        }
    }

    fun getAtomShieldStatus(): AtomShieldStatus? {
        return mAtomShieldStatus
    }

    /**
     * reset sets the retry count back to zero, and connect is then called with the interruption
     * flag set, so running out of retries reports 5190. Null configs, or a failure in reset, lead
     * to disconnect instead.
     */
    fun reconnect(atomShieldConfigs: AtomShieldConfigs?) {
        launch {
            try {
                atomShieldConfigs?.let {
                    reset()
                    connect(atomShieldConfigs, true, true)
                } ?: run {
                    disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                disconnect()
            }
        }
    }

}
