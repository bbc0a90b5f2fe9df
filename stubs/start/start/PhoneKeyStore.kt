/*
 * Stand-in for the phone's Android Keystore (the "AndroidKeyStore" security provider), which the host
 * (Robolectric) lacks: AES keys made through its KeyGenerator are kept, in memory, under the alias of
 * their KeyGenParameterSpec, and its KeyStore hands them back. AndroidX Security's MasterKey and
 * EncryptedSharedPreferences (app.storage.EncryptedStorage) use it as on a phone.
 */
package start

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object PhoneKeyStore {
    /**
     * Keys live only in this map, so they are gone when the process ends, whereas a phone's
     * keystore keeps them across restarts.
     */
    private val keys = Collections.synchronizedMap(LinkedHashMap<String, Key>())

    /** Installs the provider, once per class loader that runs the phone (a plain JUnit test's provider is replaced). */
    @JvmStatic
    @Synchronized
    fun install() {
        val installed = Security.getProvider("AndroidKeyStore")
        if (installed != null && installed.javaClass.classLoader == PhoneKeyStore::class.java.classLoader) return
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "the phone's keystore") {
            init {
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Gives the time of the call, not the key's creation date that a phone's keystore reports.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private val aes: KeyGenerator = KeyGenerator.getInstance("AES")
        private var alias: String? = null

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only the alias and key size are taken from the spec; the purposes, block modes and
            // padding a phone's keystore enforces are ignored.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            aes.init(spec.keySize, random ?: SecureRandom())
        }

        override fun engineGenerateKey(): SecretKey = aes.generateKey().also { keys[alias!!] = it }
    }
}
