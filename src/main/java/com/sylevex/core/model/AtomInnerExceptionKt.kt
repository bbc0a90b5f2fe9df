@file:JvmName("AtomInnerExceptionKt")

package com.sylevex.core.model

import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.exceptions.NetworkException
import com.lorrovia.core.exceptions.RepoException

/**
 * Safe to call on null: a null receiver or a null exception falls through to the else branch.
 */
fun AtomException?.toAtomInnerException(): AtomInnerException {
    // Chooses the branch by the runtime type of exception, not by the type of the receiver itself.
    return when (val cause = this?.exception) {
        is AtomAPIException -> {
            AtomInnerException(
                code = (cause as AtomAPIException).errorCode.toString(),
                message = (cause as AtomAPIException).errorMessage ?: "",
                type = (cause as AtomAPIException).javaClass.kotlin.simpleName ?: ""
            )
        }

        is AtomValidationException -> {
            AtomInnerException(
                code = (cause as AtomValidationException).errorCode.toString(),
                message = (cause as AtomValidationException).errorMessage ?: "",
                type = (cause as AtomValidationException).javaClass.kotlin.simpleName ?: ""
            )
        }

        // Network and repository errors are reported with code "0" and a general message.
        is NetworkException -> {
            val ex = (cause as NetworkException)
            AtomInnerException(
                code = "0",
                message = "General Error",
                type = ex.javaClass.kotlin.simpleName ?: ""
            )
        }

        is RepoException -> {
            val ex = (cause as RepoException)
            AtomInnerException(
                code = "0",
                message = "General Error",
                type = ex.javaClass.kotlin.simpleName ?: ""
            )
        }

        else -> {
            // For any other type, every field is an empty string.
            AtomInnerException("", "", "")
        }
    }
}
