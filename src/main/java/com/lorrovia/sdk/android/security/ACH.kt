/*
 * Encrypts and decrypts strings with AES-GCM, using a key made by passing SKs.esk through
 * SKs.decrypt. Loading the object first loads the two native libraries named in AtomLibConst.
 * encrypt draws a fresh 12-byte IV and returns Base64 of the IV followed by the ciphertext and its
 * 16-byte tag, the layout decrypt splits apart. The key is the decoded string's UTF-8 bytes, so
 * that string must be 16, 24 or 32 bytes long, or cipher.init throws InvalidKeyException.
 */
package com.lorrovia.sdk.android.security

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object ACH {
    private const val GCM_TAG_LENGTH = 128
    private const val ALGO = "AES"
    private const val PADDING = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12

    init {
        System.loadLibrary(AtomLibConst.DR)
        System.loadLibrary(AtomLibConst.EK)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(plainText: String): String {
        val cipher = Cipher.getInstance(PADDING)
        // A new random IV on every call matters because reusing an IV with the same GCM key breaks
        // its confidentiality and integrity.
        val iv = ByteArray(IV_SIZE)
        SecureRandom().nextBytes(iv)
        val keySpec = SecretKeySpec(SKs.decrypt(SKs.esk).toByteArray(), ALGO)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(GCM_TAG_LENGTH, iv))

        // doFinal appends the 128-bit tag, so a 5-byte plaintext gives 21 bytes, 33 with the IV,
        // and 44 Base64 characters.
        val cipherBytes = cipher.doFinal(plainText.toByteArray())
        // Output layout: IV followed by ciphertext and tag
        val gcmCipher = iv.copyOf(IV_SIZE + cipherBytes.size).apply {
            System.arraycopy(cipherBytes, 0, this, IV_SIZE, cipherBytes.size)
        }
        return Base64Wrapper.encodeToString(gcmCipher)
    }

    fun decrypt(cipherText: String): String {
        val bytes = Base64Wrapper.decode(cipherText) // Use the wrapper here
        // Input that decodes to fewer than 12 bytes throws IndexOutOfBoundsException here.
        val iv = bytes.copyOfRange(0, IV_SIZE)
        val encryptedBytes = bytes.copyOfRange(IV_SIZE, bytes.size)

        val spec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
        val keySpec = SecretKeySpec(SKs.decrypt(SKs.esk).toByteArray(), ALGO)

        val cipher = Cipher.getInstance(PADDING)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, spec)
        // A wrong key, IV or any altered byte fails the tag check, and doFinal throws
        // AEADBadTagException, a BadPaddingException.
        val byteArray = cipher.doFinal(encryptedBytes)
        return String(byteArray)
    }
}
