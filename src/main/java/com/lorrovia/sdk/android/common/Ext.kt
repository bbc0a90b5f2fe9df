/*
 * Compares two strings ignoring case. A null argument returns false instead of throwing.
 */
package com.lorrovia.sdk.android.common

fun String.equalIgnoreCase(str: String?): Boolean = this.equals(str, true)
