package com.lorrovia.sdk.android.security

import nativelib.NativeLibrary

/**
 * Native-backed En. SKs.decrypt only unpacks its input when the source is this type.
 */
class EKs : En {
    // Native routines of libek; their stand-in hands back the settings "sdk.ek.esk" and "sdk.ek.mp".
    override fun esk(): String = NativeLibrary.setting("sdk.ek.esk")
    override fun mp(): String = NativeLibrary.setting("sdk.ek.mp")
}
