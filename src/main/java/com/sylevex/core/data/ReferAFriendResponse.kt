/*
 * Gson reads the answer's referral_link field into a single referral link string.
 */
package com.sylevex.core.data

import com.google.gson.annotations.SerializedName

data class ReferAFriendResponse(@SerializedName("referral_link") val referral_link: String)
