package com.sylevex.core.atom

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsReporter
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
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.ipaddress.IpAddressLocalDataSource
import com.sylevex.core.network.RecentConnection
import com.sylevex.core.network.SpeedTestResponseParser
import java.lang.reflect.Proxy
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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

        /** Idles the main looper until [done] holds (the SDK answers from its threads and the main looper). */
        fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        /** Runs a suspend call of the app's gateway off the main thread, idling the main looper meanwhile. */
        fun <T> await(what: String, block: suspend () -> T): T {
            val call = CoroutineScope(Dispatchers.IO).async { block() }
            waitFor(what) { call.isCompleted }
            return runBlocking { call.await() }
        }
    }

    /** The app's settings store as far as these jobs read it: the chosen protocol, the rest unset. */
    private val settings = HashMap<String, Any?>(mapOf("getProtocol" to "UDP"))
    private val storage = Proxy.newProxyInstance(AppStateStore::class.java.classLoader, arrayOf(AppStateStore::class.java)) { _, m, _ ->
        settings[m.name] ?: when (m.returnType) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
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
        // the AtomConfiguration as App.onCreate builds it
        val configuration = AtomConfiguration.Builder(CipherKeys.key)
            .setVpnInterfaceName(app.getString(R.string.app_name))
            .persistVPNDetails(true)
            .setNotification(AtomNotification.Builder(99999, app.getString(R.string.app_name),
                app.getString(R.string.vpn_is_connected), R.drawable.ic_state_vpn, -1).build())
            .build()
        var initialized: AtomManager? = null
        AtomManager.initialize(app, configuration) { initialized = it }
        waitFor("initialize") { initialized != null }
        val gson = Gson()
        val analytics = AnalyticsReporter(
            EventDispatcher(DefaultKitConfig(), IpAddressLocalDataSource(PlainStorage(app)), AnalyticsSettings(), NoopAnalyticsSink()),
            RecentConnection(PlainStorage(app), storage, gson), storage, SpeedTestResponseParser(gson), gson)
        dataManager = AtomDataManager(app, analytics, storage)
        atom = Atom_Factory.newInstance(app, dataManager, storage, analytics)
    }

    @Test
    fun initializeGivesTheManager() {
        assertNotNull(AtomManager.getInstance())
        assertEquals("DISCONNECTED", atom.getCurrentVpnStatus().uppercase())
    }

    @Test
    fun countriesAndCitiesFromTheInventory() {
        val locations = await("locations") { dataManager.getLocations() }
        assertEquals(listOf("US", "GB", "DE"), locations.map { it.code })
        assertEquals(listOf("New York", "Los Angeles"), locations.first { it.code == "US" }.locations.map { it.name })
    }

    @Test
    fun protocolsFromTheInventory() {
        val protocols = await("protocols") { dataManager.getProtocols() }
        assertEquals(listOf("UDP", "TCP", "IKEV", "WireGuard"), protocols.map { it.protocol })
    }
}
