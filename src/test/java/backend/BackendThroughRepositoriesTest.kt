/*
 * Exercises the backend server through the app's own Retrofit APIs and repositories rather than
 * raw HTTP. One Retrofit service talks to the OAuth host for tokens. Another talks to the API
 * gateway through an OkHttp client that adds the stored access token and refreshes it once on a
 * 401. Most tests first call gatewayToken, which fetches a token and saves it where the gateway
 * client reads it; they then drive login, sign-up and verification, profile or store plans, and
 * compare the results with the server's own state JSON. The SDK test instead initializes
 * AtomManager with the api_urls the server serves and waits on its callbacks by idling the main
 * looper.
 */
package backend

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.config.ApiEndpoints
import app.security.CipherKeys
import app.storage.PlainStorage
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls
import com.sylevex.core.api.AuthApi
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.data.authenticate.oauth.AccessTokenLocalDataSource
import com.sylevex.core.data.authenticate.oauth.AccessTokenRemoteDataSource
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import com.sylevex.core.data.inapppurchase.IAPLocalDataSource
import com.sylevex.core.data.inapppurchase.IAPRemoteDataSource
import com.sylevex.core.data.inapppurchase.IAPRepository
import com.sylevex.core.data.login.LoginRemoteDataSource
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.signUp.SignUpRemoteDataSource_Factory
import com.sylevex.core.data.signUp.SignUpRepository_Factory
import com.sylevex.core.data.verification.VerificationRemoteDataSource_Factory
import com.sylevex.core.data.verification.VerificationRepository_Factory
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.UserResponse
import config.AppSettings
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import network.NetworkHandler
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import start.ThisMachine

/**
 * The backend stand-in through the app's own repositories: the gateway token from the app's OAuth
 * call, then login, sign-up, profile and store plans, and the refusals (wrong password, unknown
 * account, no token, a token the server has expired); and the SDK's inventory through its repository.
 *
 * The App and its graph (app/di) are not in the build yet, so the repositories are built here as
 * app/di/AppComponent.kt builds them, less what is still out of the build: the gateway client's
 * AccessTokenInterceptor/AccessTokenAuthenticator (here the same two steps: the kept access token as
 * a Bearer header, one refresh on a 401), ApiInterceptor and the logging interceptor (analytics and
 * logging only), GsonTypeAdapterFactory, and EncryptedStorage (here PlainStorage).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendThroughRepositoriesTest {

    /**
     * Static so the server is started once per class; JUnit creates a new instance per test, so
     * instance fields such as tokens and the two clients are rebuilt for each test.
     */
    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ThisMachine.setUp()
            System.loadLibrary("StringsValues") // as App's companion does, for EncryptedKeys
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The same Gson feeds both converters and the local token and store data sources, so whatever
     * is stored as JSON reads back with the same date format.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
    private val storage = PlainStorage(app)
    private val networkHandler = NetworkHandler(app)
    /**
     * The OAuth service has neither the interceptor nor the authenticator of the gateway client,
     * so a refresh that itself fails cannot trigger another refresh.
     */
    private val authApi = Retrofit.Builder()
        .client(OkHttpClient.Builder().connectTimeout(40L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(ApiEndpoints.oAuthBaseUrl).build()
        .create(AuthApi::class.java)
    /**
     * The repository hands out the kept token for the interceptor and performs the refresh for the
     * authenticator, so both hooks of the gateway client go through it.
     */
    private val tokens = AccessTokenRepository(
        AccessTokenLocalDataSource(PlainStorage(app), storage, gson),
        AccessTokenRemoteDataSource(app, networkHandler, authApi, AccessTokenLocalDataSource(PlainStorage(app), storage, gson))
    )
    /**
     * On a 401, OkHttp asks the authenticator for a retried request; the interceptor adds the kept
     * token to every outgoing call, including that retry.
     */
    private val dialerApi = Retrofit.Builder()
        .client(OkHttpClient.Builder()
            .authenticator { _, response ->
                val token = (tokens.getRefreshedAccessToken() as? Result.Success)?.data
                // priorResponse is non-null when this 401 already answers a retry, so null there
                // stops after one attempt instead of looping; a failed refresh also yields null
                // and leaves the 401 to the caller. The refresh call runs before this check, so
                // every 401 asks for a refresh, but only the first leads to a retry.
                if (response.priorResponse != null || token == null) null
                else response.request.newBuilder().header("Authorization", "Bearer $token").build()
            }
            .addInterceptor { chain ->
                val token = (tokens.getAccessToken() as? Result.Success)?.data
                // A missing or empty token sends the request unchanged, which is how the no-token
                // test reaches the gateway without an Authorization header.
                chain.proceed(if (token.isNullOrEmpty()) chain.request()
                    else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
            .connectTimeout(40L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).build())
        .addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(ApiEndpoints.apiGatewayBaseUrl).build()
        .create(DialerApi::class.java)
    /**
     * Login and profile both use the gateway client, so each test saves a token through
     * gatewayToken before calling them.
     */
    private val login = LoginRepository(LoginRemoteDataSource(app, networkHandler, dialerApi, storage))

    /** The gateway's token from oauth2/token (the client credentials are the key stand-in's settings), kept where the app reads it. */
    private fun gatewayToken(): String {
        // Synchronous call on the test thread; Retrofit gives a null body for a non-2xx answer, so
        // the !! fails the test there.
        val token = authApi.authTokenSync(ApiParams.accessTokenDialerParams("api")).execute().body()!!
        // Saved so that the interceptor's getAccessToken returns it; without this step, calls
        // would go out with no Authorization header.
        tokens.saveAccessToken(token)
        // Returned for the test that looks this token up by value in the server's data.
        return token.accessToken!!
    }

    /**
     * Reads the server's live state on each call, so values the server writes during a test, such
     * as the verification code or email_verified, are seen; first throws if no account has that
     * email.
     */
    private fun account(email: String) =
        server.state().getAsJsonArray("accounts").map { it.asJsonObject }.first { it["email"].asString == email }

    /**
     * A getter rather than a stored value, so each use rereads the state.
     */
    private val ada get() = account("ada@example.test")

    @Test
    fun loginWithTheRightPasswordGivesTheVpnPasswordThroughTheAppsDecrypt() = runBlocking {
        gatewayToken()
        // last() waits for the flow to complete and takes its final value; the cast fails the test
        // if that value is not a success.
        val user = (login.login("ada@example.test", ada["password"].asString).last() as Result.Success).data
        // The conversion must yield the paid-user variant for this account; any other result fails
        // the cast.
        val signedIn = user.convertToRegisteredUser(AppSettings(app), null) as UserResponse.ConversionResult.Success.PaidUser
        val vpn = ada.getAsJsonArray("vpn_accounts")[0].asJsonObject
        // Compared with the server's plaintext VPN credentials, so the app's decryption of the
        // secret must invert the server's encryption.
        assertEquals(vpn["username"].asString, signedIn.loggedInUser.vpnCredentials!!.username)
        assertEquals(vpn["password"].asString, signedIn.loggedInUser.vpnCredentials!!.password)

        val wrong = login.login("ada@example.test", "not-her-password").last() as Result.Error
        assertEquals("The password you entered is incorrect", wrong.exception.message)
        // An unknown email must fail with a message naming the address, distinct from the
        // wrong-password case above.
        val unknown = login.login("nobody@example.test", "any").last() as Result.Error
        assertEquals("No account found for nobody@example.test", unknown.exception.message)
    }

    @Test
    fun signUpThenVerifyTheEmailWithTheCodeTheServerSent() = runBlocking {
        gatewayToken()
        // nanoTime makes the email unique per run; the server is shared and refuses a second
        // sign-up with the same email, as the next lines check.
        val email = "new-${System.nanoTime()}@example.test"
        // The generated factories' newInstance builds each repository directly from the given data
        // source.
        val signUp = SignUpRepository_Factory.newInstance(SignUpRemoteDataSource_Factory.newInstance(app, networkHandler, dialerApi))
        val verification = VerificationRepository_Factory.newInstance(
            VerificationRemoteDataSource_Factory.newInstance(app, networkHandler, dialerApi))

        assertTrue(signUp.signUp(email, false).last() is Result.Success)
        // A second sign-up with the same email must be refused, which proves the first one was
        // stored.
        assertEquals("An account with this email already exists", (signUp.signUp(email, false).last() as Result.Error).exception.message)
        assertEquals("The verification code is invalid", (verification.verifyEmail(email, "wrong").last() as Result.Error).exception.message)
        // The right code is read back from the server's state for this account.
        assertTrue(verification.verifyEmail(email, account(email)["verification_code"].asString).last() is Result.Success)
        // Reread after verification, so this checks that the server's state changed.
        assertTrue(account(email)["email_verified"].asBoolean)
    }

    @Test
    fun profileOfTheSignedInUser() = runBlocking {
        gatewayToken()
        val user = (login.login("ada@example.test", ada["password"].asString).last() as Result.Success).data
        // The profile is requested with the first VPN username and the uuid taken from the login
        // result.
        val profile = (login.getUserProfile(user.vpnAccounts[0].username, user.uuid).last() as Result.Success).data
        assertEquals("Ada Lovelace", profile.clientName)
        assertEquals("Active", profile.status)
        assertEquals("Annual", profile.billingPlan)
        assertTrue(profile.daysRemaining > 0)
        // The referral link is expected under the server's own base URL, followed by the account's
        // referral code.
        assertEquals(server.baseUrl() + "refer/ADA231", profile.referralLink)
        assertEquals(listOf("port_forwarding"), profile.activeAddons.map { it.slug })
    }

    @Test
    fun storePlansOfferTheTrialOnlyWhenAskedFor() = runBlocking {
        gatewayToken()
        val iap = IAPRepository(IAPRemoteDataSource(app, networkHandler, dialerApi), IAPLocalDataSource(app, PlainStorage(app), gson))
        // The int argument selects the trial: with 0, both plans have 0 trial days; with 1, the
        // yearly plan carries 7, as the last assertion checks.
        val plans = (iap.getStorePlans(0).last() as Result.Success).data.plans
        assertEquals(listOf("1 Month", "1 Year"), plans.map { it.name })
        assertEquals(listOf(0, 0), plans.map { it.trialDays })
        assertEquals("71.88", plans[1].discountedPrice)
        assertEquals(listOf(0, 7), (iap.getStorePlans(1).last() as Result.Success).data.plans.map { it.trialDays })
    }

    @Test
    fun theGatewayRefusesACallWithoutATokenAndWithOneTheServerHasExpired() = runBlocking {
        val password = ada["password"].asString
        // Runs before this test stores any token, so the interceptor sends none; the message is
        // only checked for the 401 the gateway answered.
        val noToken = login.login("ada@example.test", password).last() as Result.Error
        assertTrue(noToken.exception.message, noToken.exception.message!!.contains("401"))

        val token = gatewayToken()
        // Setting expires_at one millisecond in the past expires exactly this token in the
        // server's data; the edit holds the monitor of data, because the server answers requests
        // on its own threads.
        synchronized(server.data) {
            server.data.getAsJsonArray("tokens").map { it.asJsonObject }.first { it["token"].asString == token }
                .addProperty("expires_at", System.currentTimeMillis() - 1)
        }
        // The kept token is still the expired one, so the call must end in a 401 error even with
        // the authenticator's single retry in place.
        val expired = login.login("ada@example.test", password).last() as Result.Error
        assertTrue(expired.exception.message, expired.exception.message!!.contains("401"))
    }

    /** The SDK's answer to a collection call, its main-thread callbacks run as they come. */
    private fun <T> await(call: (CollectionCallback<T>) -> Unit): List<T> {
        // Any? lets one variable hold either the list or the exception; null means no callback has
        // arrived yet.
        var result: Any? = null
        call(object : CollectionCallback<T> {
            override fun onSuccess(data: List<T>) { result = data }
            override fun onError(exception: AtomException) { result = exception }
            override fun onNetworkError(exception: AtomException) { result = exception }
        })
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        (result as? AtomException)?.let { throw AssertionError("${it.errorCode} ${it.message}", it) }
        @Suppress("UNCHECKED_CAST")
        return result as List<T>
    }

    @Test
    fun theSdksProtocolsAndCountriesComeFromTheInventory() {
        // The SDK's config host is not yet a setting, so it is handed the api_urls the server serves, as it keeps
        // them when it has fetched them; then initialized as App does, with the app's Atom secret.
        val apiUrls = JsonParser.parseString(URL(server.baseUrl() + "android/7.1.1/api_urls.json").readText()).asJsonObject["body"]
        // The ApiUrls object is read from the body of the response envelope.
        ApiUrls.setInstance(app, gson.fromJson(apiUrls, ApiUrls::class.java))
        AtomManager.initialize(app, AtomConfiguration.Builder(CipherKeys.key).build()) {}
        // The !! fails the test if no manager exists once initialize has returned.
        val atom = AtomManager.getInstance()!!

        assertEquals(listOf("UDP", "TCP", "IKEV", "WireGuard"), await<Protocol> { atom.getProtocols(it) }.map { it.protocol })
        val countries = await<Country> { atom.getCountries(it) }
        // Countries keep the order of the inventory; only the first is freemium, and the third
        // supports just UDP and TCP.
        assertEquals(listOf("United States", "United Kingdom", "Germany"), countries.map { it.name })
        assertEquals(listOf(true, false, false), countries.map { it.isFreemium })
        assertEquals(listOf("UDP", "TCP"), countries[2].protocols.map { it.protocol })
    }
}
