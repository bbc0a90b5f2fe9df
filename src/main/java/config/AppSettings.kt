package config

import android.content.Context
import app.security.CipherHelper
import app.security.CipherKeys

/**
 * Decrypts the VPN account secrets the server sends (AES with the app's key and IV).
 */
class AppSettings(context: Context) {

    fun decrypt(secret: String?): String =
        CipherHelper().decrypt(secret.orEmpty(), fromHex(CipherKeys.key), fromHex(CipherKeys.iv))

    private fun fromHex(hex: String): ByteArray =
        ByteArray(hex.length / 2) { ((Character.digit(hex[it * 2], 16) shl 4) + Character.digit(hex[it * 2 + 1], 16)).toByte() }
}
