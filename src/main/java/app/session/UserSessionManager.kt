/*
 * Keeps the signed-in user as JSON under the "registered_user" storage key and derives session
 * state from it. Each status check re-reads and re-parses that JSON through getLoggedInUser, while
 * hasRegisteredUser caches only a positive answer in hasCachedUser. saveUser and onUserLoggedIn
 * write the user, hand VPN credentials to atom, may reset protocol settings, report analytics and
 * clear the location cache. updateProfileData merges new profile data into the stored user, and
 * clearSession blanks the stored keys and logs out of atom.
 */
package app.session

import app.analytics.AnalyticsReporter
import app.analytics.attributes.SessionAttributesEvent
import app.analytics.event.AppEvent
import app.storage.AppStateStore
import app.storage.Storage
import app.sync.SyncManager
import com.google.gson.Gson
import com.sylevex.core.analytics.events.UserProperties
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.authenticate.oauth.AccessTokenLocalDataSource
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.PasswordLess
import com.sylevex.core.model.UserProfileResponse
import java.util.Locale

class UserSessionManager(
    val storage: Storage,
    private val gson: Gson,
    private val analytics: AnalyticsReporter,
    private val atom: Atom,
    val locationRepository: LocationRepository,
    syncManager: SyncManager,
    val persistenceStorage: AppStateStore,
    val dialerRepository: DialerRepository,
    accessTokenSource: AccessTokenLocalDataSource,
) {
    /**
     * Cached only as true, after a non-empty read or a save, and reset in clearSession; if the key
     * is blanked some other way, hasRegisteredUser still returns true.
     */
    private var hasCachedUser = false
    /** Set once the home screen has asked about the subscription in this run (the grace-period check asks once). */
    @JvmField val flags = java.util.concurrent.atomic.AtomicBoolean()
    /**
     * Gson returns null for the empty default, so with no stored user this yields null rather than
     * throwing.
     */
    fun getLoggedInUser(): LoggedInUser?{
        val userJson = storage.getString("registered_user", "")
        return gson.fromJson(userJson, LoggedInUser::class.java)
    }
    /**
     * Re-parses storage on each access; the JvmName keeps the Java getter from clashing with
     * getLoggedInUser.
     */
    @get:JvmName("currentLoggedInUser")
    val loggedInUser: LoggedInUser? get() = getLoggedInUser()

    fun getPasswordLessData():PasswordLess?{
        val userJson = storage.getString("password_less_data", "")
        return gson.fromJson(userJson, PasswordLess::class.java)
    }
    /**
     * Only the value 1 counts; a missing user or profile gives false.
     */
    fun isInGracePeriod():Boolean{
        return getLoggedInUser()?.profileData?.gracePeriod==1
    }
    fun hasDesiredOutcome():Boolean{
        return getLoggedInUser()?.profileData?.desiredOutcome==1
    }
    /**
     * With stored JSON, the first call sets hasCachedUser and later calls skip storage; with an
     * empty key, every call reads storage again.
     */
    fun hasRegisteredUser(): Boolean {
        if (hasCachedUser) {
            return true
        }

        val hasUser = storage.getString("registered_user", "").isNotEmpty()

        if (hasUser) {
            hasCachedUser = true
        }

        return hasUser
    }
    /**
     * Either the top-level status or profileData.status being "disabled" is enough.
     */
    fun isAccountDisabled(): Boolean{
        return getLoggedInUser()?.status=="disabled" || getLoggedInUser()?.profileData?.status=="disabled"
    }
    fun isAccountExpired(): Boolean{
        return getLoggedInUser()?.status=="expired" || getLoggedInUser()?.profileData?.status=="expired"
    }

    fun isLoggedIn(): Boolean = hasRegisteredUser()

    /**
     * Unlike isLoggedIn, this also requires the account to be neither disabled nor expired.
     */
    fun hasValidSession(): Boolean = hasRegisteredUser() && !isAccountDisabled() && !isAccountExpired()

    /**
     * Requires a stored user, whereas isPasswordMissing returns true when no user is stored.
     */
    fun isUsernameMissing(): Boolean =
        hasRegisteredUser() && getLoggedInUser()?.vpnCredentials?.username.isNullOrEmpty()

    fun isPasswordMissing(): Boolean =
        getLoggedInUser()?.vpnCredentials?.password.isNullOrEmpty()

    /**
     * atom receives the credentials even when they are null, whereas onUserLoggedIn skips atom
     * when they are absent.
     */
    fun saveUser(user: LoggedInUser, hasSelectedServer: Boolean) {
        storage.setString("registered_user", gson.toJson(user))
        val vpnCredential = user.vpnCredentials?.toAtomVpnCredentials()
        atom.setUserCredentials(vpnCredential)
        // Protocol becomes "Automatic" and state is reset only when a server is selected and data
        // saver is off.
        if (hasSelectedServer) {
            if (persistenceStorage.isDataSaver.not()) {
                persistenceStorage.setProtocol("Automatic")

                persistenceStorage.resetState()
            }
        }

        // Unlike onUserLoggedIn, this sends "alias" as true and tracks no login event.
        analytics.analytics.track(
            UserProperties(
                mapOf(
                    "alias" to true,
                    "account_code" to user.uuid,
                    "email" to (user.email ?: ""),
                    "username" to (user.vpnCredentials?.username ?: "")
                )
            )
        )
        analytics.analytics.track(
            SessionAttributesEvent(
                mapOf(
                    "username" to (user.vpnCredentials?.username ?: ""),
                    "locale" to Locale.getDefault()
                )
            )
        )

        // Runs after storage already holds the user, so hasCachedUser never claims a user that was
        // not written.
        locationRepository.clearCache()
        hasCachedUser = true
    }

    /**
     * When vpnCredentials is null, only storage, the cache clear and the flag happen.
     */
    fun onUserLoggedIn(hasSelectedServer: Boolean, usernameOrEmail: String, user: LoggedInUser) {
        storage.setString("registered_user", gson.toJson(user))
        user.vpnCredentials?.let {
            atom.setUserCredentials(it.toAtomVpnCredentials())
            if (hasSelectedServer) {
                if (persistenceStorage.isDataSaver.not()) {
                    persistenceStorage.setProtocol("Automatic")

                    persistenceStorage.resetState()
                }
            }

            analytics.analytics.track(
                UserProperties(
                    mapOf(
                        "account_code" to user.uuid,
                        "email" to (user.email ?: ""),
                        "username" to (it.username ?: "")
                    )
                )
            )

            analytics.analytics.track(
                SessionAttributesEvent(
                    mapOf(
                        "username" to (it.username ?: ""),
                        "locale" to Locale.getDefault()
                    )
                )
            )

            // Carries the entered username or email, not the stored one.
            analytics.analytics.track(AppEvent.Login(usernameOrEmail, user.method))
        }
        locationRepository.clearCache()
        hasCachedUser = true
    }

    /**
     * Does nothing when no user is stored; the copy keeps other fields and takes profileData,
     * status and the payment gateway's name from the response.
     */
    fun updateProfileData(profileData: UserProfileResponse) {
        val existing = getLoggedInUser() ?: return
        val updated = existing.copy(
            profileData = profileData,
            paymentGateway = profileData.paymentGateway.name,
            status = profileData.status
        )
        storage.setString("registered_user", gson.toJson(updated))
    }

    /**
     * Keys are blanked rather than removed; getLoggedInUser and hasRegisteredUser read blank as no
     * user.
     */
    fun clearSession() {
        storage.setString("registered_user", "")
        storage.setString("customer_id", "")
        storage.setString("key_firestore_token", "")
        storage.setString("password_less_data", "")
        hasCachedUser = false
        SyncManager.SyncTask().execute()
        locationRepository.clearCache()
        analytics.analytics.start()
        atom.logout()
    }
}
