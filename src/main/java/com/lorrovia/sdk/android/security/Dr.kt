package com.lorrovia.sdk.android.security

import nativelib.NativeLibrary

object Dr {

    /**
     * Native routine of libdr; its stand-in hands back the setting "sdk.dr.key". SKs passes the
     * size of tmpArr as length.
     */
    fun decrypt(enc: IntArray, temp: IntArray, length: Int): String = NativeLibrary.setting("sdk.dr.key")
}
