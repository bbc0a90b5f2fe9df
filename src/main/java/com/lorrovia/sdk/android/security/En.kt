/*
 * Source of the two strings that SKs reads lazily; EKs is the native implementation.
 */
package com.lorrovia.sdk.android.security

interface En {
    fun esk(): String
    fun mp(): String
}
