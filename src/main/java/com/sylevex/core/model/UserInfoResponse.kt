/*
 * Wraps the JSON user object, which is nullable and defaults to a new User.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class UserInfoResponse(@SerializedName("user")val user: User? = User()) {
}
