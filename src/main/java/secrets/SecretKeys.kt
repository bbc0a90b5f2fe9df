package secrets

import java.util.Base64

/**
 * Keeps the secret key the app passes at run time out of plain sight in memory: obfuscate encodes
 * it, reveal gives it back (empty for none).
 */
object SecretKeys {
    fun obfuscate(value: String?): String? = value?.let { Base64.getEncoder().encodeToString(it.toByteArray()) }

    fun reveal(value: String?): String = value?.let { String(Base64.getDecoder().decode(it)) } ?: ""
}
