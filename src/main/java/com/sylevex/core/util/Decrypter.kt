/*
 * Kotlin entry point to a native decrypt that takes two int arrays and a length and returns a
 * string.
 */
package com.sylevex.core.util

internal object Decrypter {

    external fun decrypt(
        enc: IntArray,
        temp: IntArray,
        length: Int
    ): String

}
