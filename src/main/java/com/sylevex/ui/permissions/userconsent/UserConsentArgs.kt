package com.sylevex.ui.permissions.userconsent

import android.os.Bundle

/** The user-consent screen's arguments: the member-area slug, where the user came from, and a message body. */
data class UserConsentArgs(val slug: String? = null, val via: String? = null, val body: String? = null) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UserConsentArgs {
            bundle.classLoader = UserConsentArgs::class.java.classLoader
            return UserConsentArgs(bundle.getString("slug"), bundle.getString("via"), bundle.getString("body"))
        }
    }
}
