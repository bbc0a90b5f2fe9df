package com.lorrovia.sdk.android.security

import android.os.Build
import android.util.Base64

/**
 * Works without line breaks. On failure it retries with java.util.Base64 on API 26+, and rethrows
 * otherwise.
 */
object Base64Wrapper {

    fun decode(input: String): ByteArray {
        return try {
            Base64.decode(input, Base64.NO_WRAP)
        } catch (e: Exception) {
            // Fallback to java.util.Base64 for devices with API level 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The basic decoder rejects line breaks and any character outside the Base64
                // alphabet.
                java.util.Base64.getDecoder().decode(input)
            } else {
                throw e // Rethrow the exception if falling back isn't possible
            }
        }
    }

    fun encodeToString(input: ByteArray?): String {
        return try {
            Base64.encodeToString(input, Base64.NO_WRAP)
        } catch (e: Exception) {
            // Fallback to java.util.Base64 for devices with API level 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                java.util.Base64.getEncoder().encodeToString(input)
            } else {
                throw e // Rethrow the exception if falling back isn't possible
            }
        }
    }
}
