package app.core

import com.lorrovia.sdk.android.security.ACH

/**
 * Encrypts the tokens the core keeps, with the SDK's AES-GCM helper.
 */
object TokenCrypto {
    fun encrypt(value: String): String = ACH.encrypt(value)

    fun decrypt(value: String): String = ACH.decrypt(value)
}
