/*
 * Native-backed En and the default key source in SKs; its esk result feeds SKs.decrypt.
 */
package com.lorrovia.sdk.android.security

class EKs : En {
    external override fun esk(): String
    external override fun mp(): String
}
