/*
 * Two login-service failures, a failed migration and a failed user fetch, each printing its own
 * name.
 */
package com.sylevex.core.model

sealed class FusionAuthError {
    object MigrationError : FusionAuthError() {
        override fun toString(): String = "MigrationError"
    }

    object FailureFetchingUser : FusionAuthError() {
        override fun toString(): String = "FailureFetchingUser"
    }
}
