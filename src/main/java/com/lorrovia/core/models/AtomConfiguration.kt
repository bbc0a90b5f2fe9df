/*
 * Holds SDK settings that can only be created through the nested Builder, because both
 * constructors are private. The Builder collects its values through chained setters. build then
 * checks any base URL against a pattern and picks the constructor by whether a notification was
 * set. The secret key is kept only in the form SecretKeys returned at Builder creation and passes
 * through SecretKeys again on each read.
 */
package com.lorrovia.core.models

import com.lorrovia.core.exceptions.AtomValidationException
import secrets.SecretKeys
import java.net.URL
import java.util.regex.Pattern

class AtomConfiguration {
    /**
     * Computed on every access, not cached; each read calls SecretKeys.reveal on the stored value.
     */
    val secretKey: String
        get() {
            return SecretKeys.reveal(secretKeyValue)
        }

    /**
     * Holds the string SecretKeys returned in the Builder, not the key as it was handed to the
     * Builder.
     */
    private var secretKeyValue: String? = null
    private var isWhitelistingEnabled: Boolean = false
    private var baseUrlValue: URL? = null
    private var enableVPNPause: Boolean = false

    /**
     * These public vars stay writable after build, unlike the private values above, which are
     * exposed only through getters.
     */
    var vpnInterfaceName: String? = null
    var vpnRemoteIdentifier: String? = "vpn-gateway.example"
    var atomNotification: AtomNotification? = null
    var isPersistVPNDetails = false
    var isAnalyticsEnabled: Boolean = true
    var SDKUserType: UserType = UserType.PREMIUM

    /**
     * Used by build only when a notification is set; the default for type is never relied on
     * there, because build always passes SDKUserType.
     */
    private constructor(
        secretKey: String?,
        baseUrl: URL?,
        vpnInterfaceName: String?,
        vpnRemoteIdentifier: String?,
        enableWhitelisting: Boolean,
        atomNotification: AtomNotification,
        isPersistVPNDetails: Boolean,
        isAnalyticsEnabled: Boolean,
        enableVPNPause: Boolean,
        type: UserType = UserType.PREMIUM
    ) {
        this.secretKeyValue = secretKey
        this.baseUrlValue = baseUrl
        isWhitelistingEnabled = enableWhitelisting
        this.vpnInterfaceName = vpnInterfaceName
        this.vpnRemoteIdentifier = vpnRemoteIdentifier
        this.atomNotification = atomNotification
        this.isPersistVPNDetails = isPersistVPNDetails
        this.isAnalyticsEnabled = isAnalyticsEnabled
        this.enableVPNPause = enableVPNPause
        this.SDKUserType = type
    }

    /**
     * Same as the constructor above but without atomNotification, which therefore keeps its null
     * initial value.
     */
    private constructor(
        secretKey: String?,
        baseUrl: URL?,
        vpnInterfaceName: String?,
        vpnRemoteIdentifier: String?,
        enableWhitelisting: Boolean,
        isPersistVPNDetails: Boolean,
        isAnalyticsEnabled: Boolean,
        enableVPNPause: Boolean,
        type: UserType = UserType.PREMIUM
    ) {
        this.secretKeyValue = secretKey
        this.baseUrlValue = baseUrl
        this.isWhitelistingEnabled = enableWhitelisting
        this.vpnInterfaceName = vpnInterfaceName
        this.vpnRemoteIdentifier = vpnRemoteIdentifier
        this.isPersistVPNDetails = isPersistVPNDetails
        this.isAnalyticsEnabled = isAnalyticsEnabled
        this.enableVPNPause = enableVPNPause
        this.SDKUserType = type
    }

    val isVPNPauseEnabled: Boolean
        get() = enableVPNPause

    val baseUrl: String?
        get() {
            if (baseUrlValue != null) {
                val base = baseUrlValue.toString()
                return if (!base.endsWith("/")) "$base/" else base
            }

            return null
        }

    /**
     * Every setter returns this so calls can chain; nothing is validated until build.
     */
    class Builder(secretKey: String) {
        private var secretKey: String?
        private var baseUrl: URL? = null
        private var vpnInterfaceName: String? = null
        private var vpnRemoteIdentifier: String? = null
        private var enableWhitelisting = false
        private var persistVPNDetails: Boolean = false
        private var isAnalyticsEnabled: Boolean = true
        private var enableVPNPause = false
        private var atomNotification: AtomNotification? = null
        private var SDKUserType: UserType = UserType.PREMIUM

        /**
         * Stores only what SecretKeys returns for the given key; the two assignments after it
         * repeat the field defaults.
         */
        init {
            this.secretKey = SecretKeys.obfuscate(secretKey)
            this.isAnalyticsEnabled = true
            this.SDKUserType = UserType.PREMIUM
        }

        fun setBaseUrl(baseUrl: URL): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setSDKUserType(SDKUserType: UserType): Builder {
            this.SDKUserType = SDKUserType
            return this
        }

        fun setNotification(atomNotification: AtomNotification): Builder {
            this.atomNotification = atomNotification
            return this
        }

        fun setVpnInterfaceName(vpnInterfaceName: String): Builder {
            this.vpnInterfaceName = vpnInterfaceName
            return this
        }

        /**
         * Unlike the other setters, this one accepts null. The Builder's default is also null, so
         * a built configuration has null here unless this is called, despite the class field's
         * initializer.
         */
        fun setVpnRemoteIdentifier(vpnRemoteIdentifier: String?): Builder {
            this.vpnRemoteIdentifier = vpnRemoteIdentifier
            return this
        }

        fun disableAnalytics(): Builder {
            this.isAnalyticsEnabled = false
            return this
        }

        fun persistVPNDetails(persistVPNDetails: Boolean): Builder {
            this.persistVPNDetails = persistVPNDetails
            return this
        }

        fun enableVPNPause(): Builder {
            this.enableVPNPause = true
            return this
        }

  /**
   * build is a method that is used to build an AtomConfiguration object.
   * It validates the base URL, if one is set, and throws an AtomValidationException when it is not valid.
   * It then returns an AtomConfiguration object made from the builder's values.
   */
        fun build(): AtomConfiguration {
            // Validation runs only when a base URL was set; with none, build goes on and baseUrl
            // later reads as null.
            baseUrl?.let {

                val baseUrlRegex =
                    "^(https?://)(www\\.)?([a-zA-Z0-9-]+\\.){1,}[a-zA-Z]{2,}/?$"
                val pattern =
                    Pattern.compile(baseUrlRegex)
                val matcher =
                    pattern.matcher(baseUrl.toString())
                if (!matcher.matches()) {
                    // error code for an invalid base URL
                    throw AtomValidationException(
                        7310,
                        "Provided base URL is not valid. Base URL format can be \"http://example.com/\" OR \"https://example.com/\" OR \"http://www.example.com/\" OR \"https://www.example.com/\" with optional trailing '/'",
                        null
                    )
                }
            }

            // A smart cast cannot apply to a mutable property, so the !! follows the null check.
            if (atomNotification != null) {
                return AtomConfiguration(
                    secretKey,
                    baseUrl,
                    vpnInterfaceName,
                    vpnRemoteIdentifier,
                    enableWhitelisting,
                    atomNotification!!,
                    persistVPNDetails,
                    isAnalyticsEnabled,
                    enableVPNPause,
                    SDKUserType
                )
            }

            // Reached when no notification was set, so atomNotification on the result stays null.
            return AtomConfiguration(
                secretKey,
                baseUrl,
                vpnInterfaceName,
                vpnRemoteIdentifier,
                enableWhitelisting,
                persistVPNDetails,
                isAnalyticsEnabled,
                enableVPNPause,
                SDKUserType
            )
        }
    }
}
