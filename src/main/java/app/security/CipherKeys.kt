package app.security

import com.sylevex.core.util.EncryptedKeys

/**
 * The app's keys. key (the Atom secret, also the hex AES key of the tokens the server encrypts) and
 * iv (hex) come from the native library behind EncryptedKeys; the OAuth client credentials are the
 * named settings sylevex.oauth.client.id and sylevex.oauth.client.secret (empty when unset).
 */
object CipherKeys {
    @JvmField
    val keys = EncryptedKeys()

    val key: String
        get() = keys.getAtomSecret()

    val iv: String
        get() = keys.getIV()

    val clientId: String
        get() = System.getProperty("sylevex.oauth.client.id") ?: ""

    val clientSecret: String
        get() = System.getProperty("sylevex.oauth.client.secret") ?: ""
}
