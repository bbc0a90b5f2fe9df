package com.lorrovia.sdk.android.shield.delegate

import com.lorrovia.sdk.android.shield.model.AtomShieldData
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus

/**
 * Receives AtomShield's status changes and the stats it reports.
 */
interface AtomShieldListener {
    fun onAtomShieldStatusChange(status: AtomShieldStatus)

    fun onAtomShieldDataReceived(data: AtomShieldData?)
}
