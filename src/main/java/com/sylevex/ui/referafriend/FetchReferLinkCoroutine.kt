package com.sylevex.ui.referafriend

import com.sylevex.core.api.Result
import com.sylevex.core.data.ReferAFriendResponse

/**
 * Refreshes the logged-in user's referral link from the repository, using the stored
 * "customer_id", which falls back to an empty string when unset. Loading is switched on before the
 * call and off after it returns. On success the link is written into the profile and saved; any
 * other result, or a missing user or profile, leaves the stored data untouched.
 */
suspend fun ReferAFriendViewModel.fetchReferLink() {
    handleEvent(ReferAFriendEvent.Loading(true))
    val customerId = userManager.storage.getString("customer_id", "")
    val response = userManager.dialerRepository.getReferLink(customerId)
    handleEvent(ReferAFriendEvent.Loading(false))
    when (response) {
        is Result.Success<*> -> {
            userManager.getLoggedInUser()?.profileData?.let {
                // The success payload is cast to ReferAFriendResponse, so a different data type
                // here would throw ClassCastException.
                it.referralLink = (response.data as ReferAFriendResponse).referral_link
                userManager.updateProfileData(it)
            }
        }
        else -> {
        }
    }
}
