/*
 * Names of the two native libraries that ACH loads at initialization.
 */
package com.lorrovia.sdk.android.security

object AtomLibConst {
    const val EK = "ek"
    const val DR = "dr"
}
