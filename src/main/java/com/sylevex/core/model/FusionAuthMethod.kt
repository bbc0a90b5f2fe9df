package com.sylevex.core.model

/**
 * How the user signed in with the login service.
 */
sealed class FusionAuthMethod {
    object FALogin : FusionAuthMethod() {
        override fun toString(): String = "FALogin"
    }

    object FAAlreadyLogin : FusionAuthMethod() {
        override fun toString(): String = "FAAlreadyLogin"
    }
}
