/*
 * Binds to a native routine that SKs.decrypt uses to turn two int arrays into a string.
 */
package com.lorrovia.sdk.android.security

object Dr {

    external fun decrypt(enc: IntArray, temp: IntArray, length: Int): String
}
