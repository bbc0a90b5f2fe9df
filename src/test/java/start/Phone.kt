/*
 * The phone the jobs tests share: its network, the VPN engines' services (stand-ins) and the waits and looks
 * a test's run takes on it.
 */
package start

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.JsonObject
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.VPNStateListener
import com.sylevex.App
import com.sylevex.core.api.Result
import com.sylevex.core.model.UserResponse
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.webview.WebViewActivity
import de.blinkt.openvpn.core.OpenVPNService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.strongswan.android.logic.VpnStateService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking

object Phone {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The app's string [id]. */
    fun text(id: Int): String = app.getString(id)

    /** The backend stand-in's account [index] as it holds it now. */
    fun account(index: Int) = ThisMachine.setUp().state().getAsJsonArray("accounts")[index].asJsonObject

    /** The phone is online: a validated Wi-Fi network. */
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private lateinit var openVpn: OpenVPNService

    /** The VPN engines' services (stand-ins), which the SDK and the home screen bind. */
    fun engines() {
        openVpn = Robolectric.buildService(OpenVPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
        val ikevState = Robolectric.buildService(VpnStateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), ikevState.onBind(null))
    }

    /** App bound the OpenVPN service before the test set it up ([engines]): the system connects it now. */
    fun connectOpenVpn() {
        val connection = AtomManager::class.java.getDeclaredField("mConnection").apply { isAccessible = true }
        (connection.get(AtomManager.getInstance()) as ServiceConnection).onServiceConnected(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
    }

    /** Under Robolectric a started service or activity runs only when the test builds it: the engines' ones. */
    @Suppress("UNCHECKED_CAST")
    fun runEngines() {
        val shadow = shadowOf(app)
        fun engine(name: String) = name.startsWith("de.blinkt.openvpn") || name.startsWith("org.strongswan") || name.startsWith("com.lorrovia.sdk.android.LaunchIkev")
        while (true) {
            val intent = shadow.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            if (engine(name)) Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
        }
        while (true) {
            val name = shadow.peekNextStartedActivity()?.component?.className ?: break
            if (!engine(name)) break
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, shadow.nextStartedActivity).setup()
        }
    }

    /**
     * Idles the main looper with the machine's clock until [done] holds (the app answers from its threads), running the
     * [engines]' started services meanwhile if asked; a time-out tells what [shown] shows.
     */
    fun waitFor(what: String, seconds: Int = 20, shown: Activity? = null, engines: Boolean = false, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" + (shown?.let { "\n" + StartProgram.screenText(it) } ?: "") }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (engines) runEngines()
            Thread.sleep(50)
        }
    }

    /** Lets the main looper run for a second of the phone's clock. */
    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
    }

    /** [view] and all the views in it. */
    fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /** The shown text view saying [text], scrolled to as a user scrolls a list down to it; null if none. */
    fun find(activity: Activity, text: String): View? {
        fun look() = views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
        var found = look()
        for (list in views(activity.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.toList()) {
            while (found == null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.height / 2)
                idle()
                found = look()
            }
        }
        return found
    }

    /** Taps the shown text [text]: the nearest clickable view holding it. */
    fun tap(activity: Activity, text: String) {
        val found = find(activity, text)
        val label = found ?: throw AssertionError("no \"$text\" on\n" + StartProgram.screenText(activity))
        var view: View = label
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Signs in with an account's email and password as the sign-in screen does (LoginRepository, then the user's profile). */
    fun signInAs(account: JsonObject) = runBlocking {
        val app = app as App
        val password = account["password"].asString
        val result = app.loginRepository.login(account["email"].asString, password).last()
        if (result is Result.Error) throw AssertionError("login refused", result.exception)
        val user = when (val conversion = (result as Result.Success).data.convertToLoggedInUser(password)) {
            is UserResponse.ConversionResult.Success.PaidUser -> conversion.loggedInUser
            is UserResponse.ConversionResult.Success.UnPaidUser -> conversion.loggedInUser
            // an email account: the user is kept and the profile handler fetches the VPN password
            is UserResponse.ConversionResult.PasswordRequired -> conversion.loggedInUser
            else -> error("no signed-in user from $conversion")
        }
        app.userManager.saveUser(user, false)
        app.userProfileHandler.fetchUserProfile(user, true)
        waitFor("the profile", 30) { app.userManager.getLoggedInUser()?.profileData != null }
    }

    /**
     * Web login on the page the sign-in screen [auth] opened in the app's web view: the browser posts the page's
     * form and its redirect goes to the web view's client (as a WebView asks it); the web view's result goes back to
     * [auth] (the system's part). Gives the redirect's code.
     */
    fun signInOnTheWeb(auth: Activity, email: String, password: String): String {
        val asked = shadowOf(auth).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, asked.intent).setup()
        val web = controller.get()
        val page = asked.intent.getStringExtra("web_view_uri")!!
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        val form = mapOf("username" to email, "password" to password, "redirect_uri" to Uri.parse(page).getQueryParameter("redirect_uri")!!)
        connection.outputStream.use { out -> out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray()) }
        check(connection.responseCode == 302) { "the sign-in page answered ${connection.responseCode}" }
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        val webView = views(web.window.decorView).filterIsInstance<WebView>().first()
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        idle()
        check(web.isFinishing) { "the web view stayed open on its sign-in page" }
        controller.pause().stop().destroy()
        shadowOf(auth).receiveResult(asked.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        return redirect.getQueryParameter("code")!!
    }

    /** The dashboard's home screen among [activity]'s fragments. */
    fun homeOf(activity: FragmentActivity): HomeFragment {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments).filterIsInstance<HomeFragment>().first()
    }

    /**
     * What a run leaves in process-wide state for the tests after it in this JVM (a phone's next start
     * begins without it): the SDK's connection, stopped, the SDK itself, and the analytics stand-ins' signed-in user.
     */
    fun leaveNothingBehind() {
        AtomManager.getInstance()?.let { manager ->
            if (!manager.getCurrentVpnStatus(app).equals("DISCONNECTED", true)) manager.disconnect(app)
            val end = System.currentTimeMillis() + 10_000
            while (!manager.getCurrentVpnStatus(app).equals("DISCONNECTED", true) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                runEngines()
                Thread.sleep(50)
            }
        }
        // the SDK is made once a process, for its Application: the next test's phone is a new process and makes its own,
        // with none of this phone's listeners
        ThisMachine.newProcess()
        Firebase.analytics.userId = null
        FirebaseCrashlytics.getInstance().userId = null
    }

    /** What the SDK tells the app's state listener. */
    class Recorder : VPNStateListener {
        val states = ArrayList<String>()
        var error: AtomException? = null
        var properties: VPNProperties? = null
        override fun onConnected() {}
        override fun onConnected(connectionDetails: ConnectionDetails?) { states.add("connected") }
        override fun onConnecting() {}
        override fun onConnecting(vpnProperties: VPNProperties?, atomConfiguration: AtomConfiguration?) { properties = vpnProperties; states.add("connecting") }
        override fun onDialError(atomException: AtomException?, connectionDetails: ConnectionDetails?) { error = atomException; states.add("error") }
        override fun onDisconnected(connectionDetails: ConnectionDetails?) { states.add("disconnected") }
        override fun onDisconnected(disconnected: Boolean) {}
        override fun onDisconnecting(connectionDetails: ConnectionDetails?) {}
        override fun onPacketsTransmitted(a: String?, b: String?, c: String?, d: String?) {}
        override fun onPaused(atomException: AtomException?, connectionDetails: ConnectionDetails?) {}
        override fun onRedialing(atomException: AtomException?, connectionDetails: ConnectionDetails?) {}
        override fun onStateChange(state: String?) {}
        override fun onUnableToAccessInternet(atomException: AtomException?, connectionDetails: ConnectionDetails?) {}
    }
}
