/*
 * Models a network call outcome as Success with non-null data or Error with an AtomException,
 * checked through isSuccess and isFailure.
 */
package com.lorrovia.sdk.android.data

import com.lorrovia.core.exceptions.AtomException

sealed class AtomNetworkResult<out T> {
    data class Success<out R : Any>(val data: R) : AtomNetworkResult<R>()
    data class Error(val exception: AtomException) : AtomNetworkResult<Nothing>()

    val isSuccess: Boolean
        get() = this is Success<*>

    val isFailure: Boolean
        get() = this is Error
}
