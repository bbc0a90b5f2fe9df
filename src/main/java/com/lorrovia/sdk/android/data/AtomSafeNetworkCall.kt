/*
 * Runs a network call and maps any thrown Exception to an Error with code 0 and a localized
 * message, so callers receive a result rather than the exception.
 */
package com.lorrovia.sdk.android.data

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.common.Utils

suspend fun <T> safeApiCall(call: suspend () -> AtomNetworkResult<T>): AtomNetworkResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        e.printStackTrace()
        AtomNetworkResult.Error(AtomException(0, Utils.getLocalizedMessage(e), e))
    }
}

/**
 * Inline twin for non-suspending calls, with the same code-0 mapping.
 */
inline fun <T> safeApiCallSync(call: () -> AtomNetworkResult<T>): AtomNetworkResult<T> {
    return try {
        call()
    } catch (e: Exception) {
        e.printStackTrace()
        AtomNetworkResult.Error(AtomException(0, Utils.getLocalizedMessage(e), e))
    }
}
