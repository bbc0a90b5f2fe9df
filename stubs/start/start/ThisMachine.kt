/*
 * The host's part of a run on this machine (not the program's code): starts the backend stand-in
 * (stubs/server) on the loopback address with this run's own test key values, and points the app's
 * and the SDK's settings at it, and gives the phone its keystore (PhoneKeyStore), before the phone
 * (Robolectric) creates the Application.
 */
package start

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backend.BackendServer
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.di.AtomController
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import org.strongswan.android.logic.VpnStateService
import java.security.SecureRandom

object ThisMachine {
    private var server: BackendServer? = null

    /**
     * The running backend stand-in; started once per class loader (each Robolectric sandbox has its own),
     * with random key values set as settings shared by the JVM; the app's server settings, and the keystore,
     * are the caller's own on every call.
     */
    @JvmStatic
    @Synchronized
    fun setUp(): BackendServer {
        PhoneKeyStore.install()
        server?.let { return pointAt(it) }
        val random = SecureRandom()
        fun hex(bytes: Int) = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        for ((name, value) in listOf(
            "sylevex.aes.key" to hex(16), "sylevex.aes.iv" to hex(16),
            "sylevex.oauth.client.id" to hex(8), "sylevex.oauth.client.secret" to hex(16)
        )) if (System.getProperty(name) == null) System.setProperty(name, value)
        // what the native key libraries' stand-in (stubs/native) hands back: this run's own test values
        for ((name, value) in listOf(
            "EncryptedKeys.getAtomSecret" to System.getProperty("sylevex.aes.key"),
            "EncryptedKeys.getIV" to System.getProperty("sylevex.aes.iv"),
            "EncryptedKeys.getMixpanelKeyProduction" to hex(16),
            "EKs.esk" to "0==|==0", "EKs.mp" to "0==|==0", "Dr.decrypt" to hex(8)
        )) if (System.getProperty(name) == null) System.setProperty(name, value)
        val started = BackendServer.start(0)
        server = started
        return pointAt(started)
    }

    /**
     * The app's process starts anew, as each start on a phone does: the VPN SDK's process-wide state (its manager,
     * status and listeners, the engines' listeners and OpenVPN status, and the local broadcasts' receivers) as a new process has it. Robolectric
     * keeps one JVM for all tests; call before the Application that should own the SDK is made.
     */
    @JvmStatic
    fun newProcess() {
        AtomManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        AtomController.mStatus = AtomController.Status()
        for ((type, name) in listOf(AtomManager::class.java to "mVpnStateListeners", AtomManager::class.java to "mVpnStateListenerObjectNames",
                VpnStateService::class.java to "listeners", VpnStatus::class.java to "stateListeners")) {
            val list = type.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableList<*>
            synchronized(list) { list.clear() }
        }
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED)
        noLocalReceivers()
    }

    /** The app's local broadcasts as a new process has them: no receiver that an earlier run's screens registered. */
    @JvmStatic
    fun noLocalReceivers() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun pointAt(started: BackendServer): BackendServer {
        for (name in listOf("sylevex.api.url", "sylevex.oauth.url", "sylevex.backend.url", "sylevex.login.url")) {
            System.setProperty(name, started.baseUrl())
        }
        return started
    }
}
