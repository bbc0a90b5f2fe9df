package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A password-less login in progress; code is its one-time code.
 */
data class PasswordLess(@SerializedName("code") val code: String?)
