/*
 * Builds the parameter maps the app sends with its API requests, one factory method per request.
 * Most methods start from baseParams and add their own keys with apply. The token,
 * device-authorize and store-plan methods start from an empty map and send no device fields. Every
 * call builds a new map, so a caller may change the result without affecting any other. A key put
 * after baseParams replaces the base value, because a HashMap keeps one value per key.
 */
package com.sylevex.core.model

import app.security.CipherKeys
import java.util.HashMap
import java.util.Locale

object ApiParams {


    /**
     * Builds a new map on every call, so no map is shared between requests. The locale entry holds
     * the Locale object read at call time, not a language string.
     */
    private fun baseParams(): HashMap<String, Any> {
        return hashMapOf(
            Pair("app_version", BuildApi.VERSION_NAME),
            Pair("device_id", BuildApi.DEVICE_ID),
            Pair("device_model", BuildApi.DEVICE_MODEL),
            Pair("device_type", BuildApi.DEVICE_TYPE),
            Pair("locale", Locale.getDefault()),
            Pair("release_type", BuildApi.RELEASE_TYPE),
        )
    }

    /**
     * Client-credentials grant: reads the client id and secret from CipherKeys on each call and
     * adds them, with the caller's scope, to the base device fields.
     */
    fun accessTokenDialerParams(scope: String): HashMap<String, Any> {
        return baseParams().apply {
            put("grant_type", "client_credentials")
            put("client_id", CipherKeys.clientId)
            put("client_secret", CipherKeys.clientSecret)
            put("scope", scope)
        }
    }

    /**
     * Adds the caller's token, uuid and username to the base fields. No grant_type is set here.
     */
    fun accessTokenMigrationParams(
        token: String,
        uuid: String,
        username: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("token", token)
            put("uuid", uuid)
            put("username", username)
        }
    }

    /**
     * Refresh-token grant built on an empty map, so none of the base device fields are sent. The
     * client id comes from the caller, not from CipherKeys.
     */
    fun authorizationTokenParams(
        refreshToken: String,
        clientId: String
    ): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("grant_type", "refresh_token")
            put("client_id", clientId)
            put("refresh_token", refreshToken)
        }
    }

    /**
     * Device-code grant, also built without the base fields. grant_type is the OAuth device-code
     * URN, not a short name.
     */
    fun authorizationTokenParamsForTV(
        deviceCode: String,
        clientId: String
    ): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("client_id", clientId)
            put("device_code", deviceCode)
            put("grant_type", "urn:ietf:params:oauth:grant-type:device_code")
        }
    }

    /**
     * device_id and device_type get the same BuildApi values baseParams already put, so the result
     * is the base fields plus device_token and customer_id.
     */
    fun createFcmTokenParams(
        fcmToken: String,
        customerId: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("device_token", fcmToken)
            put("device_id", BuildApi.DEVICE_ID)
            put("device_type", BuildApi.DEVICE_TYPE)
            put("customer_id", customerId)
        }
    }

    /**
     * The caller's appVersion, deviceType and deviceModel replace the BuildApi values from
     * baseParams; for example, appVersion "x" overrides BuildApi.VERSION_NAME. locale is put again
     * with the same default Locale.
     */
    fun createTicketApiParams(
        message: String,
        clientId: String,
        subject: String,
        username: String,
        email: String,
        androidVersion: String,
        appVersion: String,
        deviceType: String,
        deviceModel: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("message", message)
            put("client_id", clientId)
            put("subject", subject)
            put("username", username)
            put("email", email)
            put("os_version", androidVersion)
            put("app_version", appVersion)
            put("device_type", deviceType)
            put("device_model", deviceModel)
            put("locale", Locale.getDefault())
        }
    }

    /**
     * Same keys as createFcmTokenParams, minus device_token.
     */
    fun deleteFcmTokenParams(
        customerId: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("device_id", BuildApi.DEVICE_ID)
            put("device_type", BuildApi.DEVICE_TYPE)
            put("customer_id", customerId)
        }
    }

    /**
     * Delegates to markNotificationAsReadParams, so a delete request and a mark-as-read request
     * carry identical maps, and changing one changes both.
     */
    fun deleteNotificationParams(
        username: String,
        uuid: String,
        notificationId: String
    ): HashMap<String, Any> {
        return markNotificationAsReadParams(username, uuid, notificationId)
    }

    fun desiredOutComeParams(username: String, uuid: String): HashMap<String, Any> {
        return baseParams().apply {
            put("username", username)
            put("uuid", uuid)
        }
    }

    // Uses a fixed client id; the clientId argument is not sent.
    fun deviceAuthorizeParams(
        clientId: String
    ): HashMap<String, Any> {
        return   hashMapOf(
            "client_id" to "YOUR_DEVICE_CLIENT_ID",
            "scope" to "offline_access",
        )
    }

    /**
     * Exchanges an authorization code with no base fields. redirect_uri is fixed here and is not
     * passed in.
     */
    fun getAccessTokenApiParams(
        code: String,
        realm: String
    ): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        params["authorization_code"] = code
        params["realm"] = realm
        params["redirect_uri"] = "exampleapp://apps.example/callback"
        return params
    }

    fun getAccountInfoParams(uuid: String, username: String): HashMap<String, Any> {
        return baseParams().apply {
            put("uuid", uuid)
            put("username", username)
        }
    }

    fun getOtherDevicesParams(): java.util.HashMap<String, Any> {
        return baseParams().apply {}
    }

    /**
     * Starts from an empty map and sends the app version under "version", not "app_version".
     * isTrial is sent as the given Int, unchanged.
     */
    fun getStorePlansParams(isTrial: Int): java.util.HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("version", BuildApi.VERSION_NAME)
            put("device_type", BuildApi.DEVICE_TYPE)
            put("is_trial", isTrial)
        }
    }

    fun loginParams(username: String, password: String): HashMap<String, Any> {
        return baseParams().apply {
            put("username", username)
            put("password", password)
        }
    }


    fun markNotificationAsReadParams(
        username: String,
        uuid: String,
        notificationId: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("username", username)
            put("uuid", uuid)
            put("notification_id", notificationId)
        }
    }

    fun migrateToFAParams(uuid: String): HashMap<String, Any> {
        return baseParams().apply {
            put("uuid", uuid)
        }
    }

    /**
     * Same keys as desiredOutComeParams and getAccountInfoParams. Note that uuid comes first in
     * the parameter list here.
     */
    fun paramsWithUserNameAndUUID(uuid: String, username: String): HashMap<String, Any> {
        return baseParams().apply {
            put("username", username)
            put("uuid", uuid)
        }
    }

    fun portForwardingParams(
        uuid: String,
        username: String,
        addOnStatus: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("username", username)
            put("uuid", uuid)
            put("addon_status", addOnStatus)
        }
    }

    fun refreshTokenParams(refreshToken: String, realm: String): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        params["refresh_token"] = refreshToken
        params["realm"] = realm
        return params
    }

    /**
     * push_service is a fixed string, so every registration made through this method names the
     * same service.
     */
    fun registerPushTokenParams(
        pushToken: String,
        username: String,
        uuid: String
    ): HashMap<String, Any> {
        return baseParams().apply {
            put("push_token", pushToken)
            put("push_service", "firebase")
            put("username", username)
            put("uuid", uuid)
        }
    }

    fun registerSubscriptionParams(
        deviceType: String,
        purchaseToken: String,
        skuId: String,
        packageName: String,
        productId: String,
        customerId: String,
        billingCycle: String,
        paymentMethod: String,
        transactionId: String,
        receipt: String,
        username: String,
        trialDays: Int
    ): HashMap<String, Any> {
        // The base fields are put first, so the caller's deviceType then replaces the base
        // device_type.
        return (baseParams().apply {
            put("device_type", deviceType)
            put("purchase_token", purchaseToken)
            put("sku_id", skuId)
            put("package_name", packageName)
            put("product_id", productId)
            put("customer_id", customerId)
            put("billing_cycle", billingCycle)
            put("payment_method", paymentMethod)
            put("transaction_id", transactionId)
            put("receipt", receipt)
            // sandbox is 0 on every call.
            put("sandbox", 0)
            put("username", username)
            // trial_days is sent only when the value is non-zero. For example, trialDays 7 adds
            // trial_days=7, trialDays 0 leaves the key out, and a negative value is also sent.
            if (trialDays != 0) {
                put("trial_days", trialDays)
            }
        })
    }

    fun resendCodeParams(email: String): java.util.HashMap<String, Any> {
        return baseParams().apply {
            put("email", email)
        }
    }

    /**
     * The username argument is sent under the email key, next to the boolean is_verified_email
     * flag.
     */
    fun signUpParams(username: String, isEmailVerified: Boolean): HashMap<String, Any> {
        return baseParams().apply {
            put("email", username)
            put("is_verified_email", isEmailVerified)
        }
    }

    fun upgradeSubscriptionParams(
        deviceType: String,
        purchaseToken: String,
        skuId: String,
        packageName: String,
        productId: String,
        customerId: String,
        billingCycle: String,
        paymentMethod: String,
        transactionId: String,
        receipt: String,
        username: String,
        trialDays: Int
    ): HashMap<String, Any> {

        // Builds the same map as registerSubscriptionParams from the same arguments, so the map
        // alone does not tell an upgrade from a registration.
        return registerSubscriptionParams(
            deviceType, purchaseToken, skuId, packageName,
            productId, customerId, billingCycle,
            paymentMethod, transactionId, receipt,
            username, trialDays
        )
    }

    fun verifyEmailParams(email: String, code: String): HashMap<String, Any> {
        return baseParams().apply {
            put("email", email)
            put("verification_code", code)
        }
    }

    fun zendeskApiParams(uuid: String, type: String, message: String): HashMap<String, Any> {
        return baseParams().apply {
            put("uuid", uuid)
            put("type", type)
            put("message", message)
        }
    }
}
