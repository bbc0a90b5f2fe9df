package com.lorrovia.sdk.android.shield.states

import com.lorrovia.core.exceptions.AtomException

/**
 * State of the AtomShield (tracker and ad blocker) connection.
 */
sealed class AtomShieldStatus {
    class Establishing(val message: String? = null) : AtomShieldStatus()

    class Established(val message: String? = null) : AtomShieldStatus()

    class Disconnected(val message: String? = null) : AtomShieldStatus()

    class Error(val exception: AtomException) : AtomShieldStatus()
}
