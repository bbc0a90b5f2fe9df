/*
 * Runs the app's VPN-side wrappers, Atom and AtomDataManager, against the real SDK manager and the
 * backend server under Robolectric. Each test gets a fresh simulated process, an initialized
 * AtomManager and the two engine services bound through the shadow application. The app's settings
 * store is a dynamic proxy answering from a mutable map, so a test steers protocol, auto-update
 * and split tunnelling by writing entries before it connects. Suspend calls run on the IO
 * dispatcher while waitFor idles the main looper, and every Phone.Recorder listener a test adds is
 * removed in finally.
 */
package com.sylevex.core.atom

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsReporter
import app.authentication.AccessTokenService
import app.analytics.AnalyticsSettings
import app.analytics.EventDispatcher
import app.analytics.event.DefaultKitConfig
import app.analytics.noop.NoopAnalyticsSink
import app.security.CipherKeys
import app.storage.AppStateStore
import app.storage.PlainStorage
import com.google.gson.Gson
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.sylevex.R
import de.blinkt.openvpn.core.OpenVPNService
import org.strongswan.android.logic.VpnStateService
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.ipaddress.IpAddressLocalDataSource
import com.sylevex.core.network.RecentConnection
import com.sylevex.core.network.SpeedTestResponseParser
import java.lang.reflect.Proxy
import java.net.ServerSocket
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import start.Phone
import start.Phone.waitFor
import start.ThisMachine

/** The SDK's jobs as the app calls them, through Atom and AtomDataManager, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AtomJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
            // the app's key libraries, as App loads them
            System.loadLibrary("StringsValues")
            System.loadLibrary("EncryptionDecryption")
        }

        /** Runs a suspend call of the app's gateway off the main thread, idling the main looper meanwhile. */
        fun <T> await(what: String, block: suspend () -> T): T {
            // async runs on IO rather than blocking the test thread, because the call's callbacks
            // need the main looper, which waitFor keeps turning while it polls isCompleted.
            val call = CoroutineScope(Dispatchers.IO).async { block() }
            waitFor(what, engines = true) { call.isCompleted }
            // The call has already completed at this point, so runBlocking returns at once and
            // rethrows the call's exception if it failed.
            return runBlocking { call.await() }
        }
    }

    /** The app's settings store as far as these jobs read it: the chosen protocol, the rest unset. */
    private val settings = HashMap<String, Any?>(mapOf("getProtocol" to "UDP"))
    /**
     * Every method of the store answers with the map entry under its own name, whatever the
     * arguments, so setters do nothing and getters see what a test wrote. Absent or null entries
     * give a default chosen by return type.
     */
    private val storage = Proxy.newProxyInstance(AppStateStore::class.java.classLoader, arrayOf(AppStateStore::class.java)) { _, m, _ ->
        settings[m.name] ?: when (m.returnType) {
            // Primitive returns must not be null, or unboxing the proxy's answer throws; for
            // example, an unset isAutoUpdate reads false and an unset Int getter reads 0.
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            // This matches only methods declared to return List, and each call gets a new empty
            // list.
            List::class.java -> ArrayList<Any>()
            else -> null
        }
    } as AppStateStore

    private lateinit var app: Application
    private lateinit var dataManager: AtomDataManager
    private lateinit var atom: Atom

    @Before
    fun initialize() {
        app = ApplicationProvider.getApplicationContext()
        Phone.online()
        // the AtomConfiguration as App.onCreate builds it
        val configuration = AtomConfiguration.Builder(CipherKeys.key)
            .setVpnInterfaceName(app.getString(R.string.app_name))
            .persistVPNDetails(true)
            .setNotification(AtomNotification.Builder(99999, app.getString(R.string.app_name),
                app.getString(R.string.vpn_is_connected), R.drawable.ic_state_vpn, -1).build())
            .build()
        // the OpenVPN engine's service, which AtomManager binds to stop a connection
        val openVpn = Robolectric.buildService(OpenVPNService::class.java).create().get()
        // Any bindService for this component receives the binder of a service that was actually
        // created.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
        // a new process: no SDK manager, state or engine listeners left by an earlier test of this JVM
        ThisMachine.newProcess()
        // The manager arrives through the callback, and waitFor turns the looper until it has
        // come.
        var initialized: AtomManager? = null
        AtomManager.initialize(app, configuration) { initialized = it }
        waitFor("initialize", engines = true) { initialized != null }
        val gson = Gson()
        // The reporter is shared by the data manager and Atom and reads the same proxy store, so
        // settings a test writes reach both of them.
        val analytics = AnalyticsReporter(
            EventDispatcher(DefaultKitConfig(), IpAddressLocalDataSource(PlainStorage(app)), AnalyticsSettings(), NoopAnalyticsSink()),
            RecentConnection(PlainStorage(app), storage, gson), storage, SpeedTestResponseParser(gson), gson)
        dataManager = AtomDataManager(app, analytics, storage)
        // Atom is built through its generated factory from the same data manager, store and
        // reporter.
        atom = Atom_Factory.newInstance(app, dataManager, storage, analytics)
        // the strongSwan engine's state service, which the home screen binds through Atom
        val ikevState = Robolectric.buildService(VpnStateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), ikevState.onBind(null))
        // Binding succeeds only because the state service was registered just above.
        atom.bindIKEVStateService(app)
    }

    @Test
    fun initializeGivesTheManager() {
        assertNotNull(AtomManager.getInstance())
        // A fresh process with a just-initialized manager starts disconnected; the status is
        // compared in upper case, so any casing passes.
        assertEquals("DISCONNECTED", atom.getCurrentVpnStatus().uppercase())
    }

    @Test
    fun countriesAndCitiesFromTheInventory() {
        val locations = await("locations") { dataManager.getLocations() }
        // Country codes keep the order of the inventory, and each country's cities sit in its own
        // locations list.
        assertEquals(listOf("US", "GB", "DE"), locations.map { it.code })
        assertEquals(listOf("New York", "Los Angeles"), locations.first { it.code == "US" }.locations.map { it.name })
    }

    @Test
    fun protocolsFromTheInventory() {
        val protocols = await("protocols") { dataManager.getProtocols() }
        assertEquals(listOf("UDP", "TCP", "IKEV", "WireGuard"), protocols.map { it.protocol })
    }

    @Test
    fun recommendedLocation() {
        val location = await("recommended location") { atom.getRecommendedLocation() }
        assertNotNull(location)
        // The recommendation may be a city or its country, so either name is accepted.
        assertTrue(location!!.name, location.name in listOf("New York", "United States"))
    }

    @Test
    fun vpnCredentials() {
        atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
        // Reads the credentials back from the SDK manager, which shows that setUserCredentials
        // hands them on to it.
        assertEquals("vpn_ada", AtomManager.getVpnCredentialsOf(AtomManager.getInstance()).username)
    }

    @Test
    fun connectByCountryThenDisconnect() {
        settings["isAutoUpdate"] = false  // no fallback: the chosen protocol is also secondary and tertiary
        val recorder = Phone.Recorder()
        AtomManager.addVPNStateListener(recorder)
        try {
            atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
            ShadowVpnService.setPrepareResult(null)  // the user has granted the VPN permission
            // With a null prepare result, the permission check reports the VPN service as
            // prepared.
            assertTrue(atom.isVPNServicePrepared(app))
            await("protocols") { dataManager.getProtocols() }  // the SDK's inventory is loaded
            val us = await("locations") { dataManager.getLocations() }.first { it.code == "US" }
            atom.connect(us)
            try {
                // Allows 30 seconds for the engine to report connected; a reported error ends the
                // wait early, so the assertion below can show it.
                waitFor("connected", 30, engines = true) { "connected" in recorder.states || recorder.error != null }
            } catch (e: IllegalStateException) {
                // A timeout is rethrown with the states seen and the current status, so the
                // failure is readable.
                throw AssertionError("${recorder.states} ${atom.getCurrentVpnStatus()}", e)
            }
            // The states must be exactly connecting then connected, with nothing in between; the
            // message prints the SDK error if there was one.
            assertEquals("${recorder.error?.errorCode} ${recorder.error?.errorMessage} ${recorder.error?.exception}", listOf("connecting", "connected"), recorder.states)
            assertEquals("CONNECTED", atom.getCurrentVpnStatus().uppercase())
            assertTrue(atom.getVpnIp().isNotEmpty())
            assertEquals("UDP", atom.getConnectionDetails()!!.protocol.protocol)
            assertNotNull(atom.getConnectedTime())
            atom.disconnect()
            // Waits on the recorder, because the disconnect completes asynchronously in the
            // engine.
            waitFor("disconnected (${recorder.states})", engines = true) { "disconnected" in recorder.states }
            assertEquals("DISCONNECTED", atom.getCurrentVpnStatus().uppercase())
        } finally {
            AtomManager.removeVPNStateListener(recorder)
        }
    }

    /** Connects to [location] with the stored [protocol], checks connected, then disconnects; gives the properties dialed. */
    private fun connectThenDisconnect(location: AtomDataManager.Location, protocol: String): VPNProperties {
        // Pins the connection to the caller's protocol, as connectByCountryThenDisconnect does;
        // both entries stay in the map for the rest of the test.
        settings["isAutoUpdate"] = false
        settings["getProtocol"] = protocol
        val recorder = Phone.Recorder()
        AtomManager.addVPNStateListener(recorder)
        try {
            atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
            ShadowVpnService.setPrepareResult(null)
            await("protocols") { dataManager.getProtocols() }
            atom.connect(location)
            waitFor("connected (${recorder.states})", 30, engines = true) { "connected" in recorder.states || recorder.error != null }
            // Prints the SDK's exception, if any, before the assertion, so a failed connect shows
            // its cause.
            recorder.error?.exception?.printStackTrace()
            assertEquals("${recorder.error?.errorCode} ${recorder.error?.errorMessage}", listOf("connecting", "connected"), recorder.states)
            assertEquals("CONNECTED", atom.getCurrentVpnStatus().uppercase())
            atom.disconnect()
            waitFor("disconnected (${recorder.states})", engines = true) { "disconnected" in recorder.states }
            // The properties the SDK dialed, as the recorder kept them; the !! fails the test if
            // none were reported.
            return recorder.properties!!
        } finally {
            AtomManager.removeVPNStateListener(recorder)
        }
    }

    @Test
    fun connectByCityWithTcp() {
        // Uses a city location rather than a country.
        val newYork = await("locations") { dataManager.getLocations() }.first { it.code == "US" }.locations.first { it.name == "New York" }
        val properties = connectThenDisconnect(newYork, "TCP")
        assertEquals("New York", properties.city.name)
        assertEquals("TCP", properties.protocol.protocol)
    }

    @Test
    fun smartConnectWithAutomaticProtocol() {
        // This location carries only the SmartConnect type, with no id or code; with Automatic,
        // the dialed properties must hold one smart tag and protocol switching on.
        val properties = connectThenDisconnect(AtomDataManager.Location(locationType = AtomDataManager.LocationType.SmartConnect), "Automatic")
        assertEquals(1, properties.smartConnectTags.size)
        assertTrue(properties.isProtocolSwitchEnabled)
    }

    @Test
    fun connectOverIkev2AndWireGuard() {
        val britain = await("locations") { dataManager.getLocations() }.first { it.code == "GB" }
        // Two connections run one after the other in the same process, so each disconnect must
        // complete before the next connect.
        assertEquals("IKEV", connectThenDisconnect(britain, "IKEV").protocol.protocol)
        assertEquals("WireGuard", connectThenDisconnect(britain, "WireGuard").protocol.protocol)
    }

    @Test
    fun splitTunnelAppsGoWithTheConnection() {
        // Allowed-apps mode with one package; the dialed properties must mark split tunnelling as
        // enabled.
        settings["getSplitTunnelStatus"] = "split_tunnel_allowed_apps"
        settings["getSplitApps"] = arrayListOf(com.sylevex.core.model.AppInfo("Browser", "org.example.browser"))
        val us = await("locations") { dataManager.getLocations() }.first { it.code == "US" }
        assertTrue(connectThenDisconnect(us, "UDP").isSplitTunnelingEnabled)
    }

    @Test
    fun cancelWhileConnecting() {
        settings["isAutoUpdate"] = false
        atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
        ShadowVpnService.setPrepareResult(null)
        await("protocols") { dataManager.getProtocols() }
        val us = await("locations") { dataManager.getLocations() }.first { it.code == "US" }
        atom.connect(us)
        // Cancels right after connect, while the engine is still connecting; the status must fall
        // back to disconnected.
        atom.cancel()
        waitFor("disconnected after cancel", engines = true) { atom.getCurrentVpnStatus().uppercase() == "DISCONNECTED" }
    }

    @Test
    fun aTokenRequestCancelledOnTheWireStaysCancelled() {
        // a host that takes the request and never answers it
        ServerSocket(0).use { silent ->
            silent.soTimeout = 10_000
            val tokens = AccessTokenService(app)
            // Clears any kept token, so that getAccessToken has to go to the network.
            runBlocking { tokens.clearAccessToken() }
            val request = CoroutineScope(Dispatchers.IO).async { tokens.getAccessToken("http://localhost:${silent.localPort}/token", "secret") }
            // accept returns once the request's connection is open, so the cancel lands while the
            // request waits for an answer that never comes.
            silent.accept().use {
                request.cancel()
                // join waits for completion without rethrowing, unlike await.
                runBlocking { request.join() }
            }
            // The outcome must be a CancellationException rather than an I/O error from the
            // socket, which is closed when use ends.
            assertTrue("${request.getCompletionExceptionOrNull()}", request.getCompletionExceptionOrNull() is CancellationException)
        }
    }

    @Test
    fun unknownCountryIsTheSdksError() {
        settings["isAutoUpdate"] = false
        atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
        ShadowVpnService.setPrepareResult(null)
        val recorder = Phone.Recorder()
        AtomManager.addVPNStateListener(recorder)
        try {
            await("protocols") { dataManager.getProtocols() }
            // This id and code are not in the inventory; the SDK must report an error through the
            // recorder and leave the status disconnected.
            atom.connect(AtomDataManager.Location(id = "99", name = "Atlantis", code = "AQ", locationType = AtomDataManager.LocationType.Country))
            waitFor("the SDK's error (${recorder.states})", engines = true) { recorder.error != null }
            assertEquals("DISCONNECTED", atom.getCurrentVpnStatus().uppercase())
        } finally {
            AtomManager.removeVPNStateListener(recorder)
        }
    }

    @Test
    fun connectWithoutCredentialsIsTheSdksError() {
        // Clears the credentials on the SDK manager directly rather than through Atom.
        AtomManager.getInstance()!!.setVPNCredentials(null)
        val recorder = Phone.Recorder()
        AtomManager.addVPNStateListener(recorder)
        try {
            val us = await("locations") { dataManager.getLocations() }.first { it.code == "US" }
            atom.connect(us)
            waitFor("the SDK's error (${recorder.states})", engines = true) { recorder.error != null }
            assertEquals(5008, recorder.error!!.errorCode)  // "Provide VPN Credentials or a UUID"
            assertEquals("DISCONNECTED", atom.getCurrentVpnStatus().uppercase())
        } finally {
            AtomManager.removeVPNStateListener(recorder)
        }
    }
}
