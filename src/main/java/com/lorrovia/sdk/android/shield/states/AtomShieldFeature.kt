package com.lorrovia.sdk.android.shield.states

/**
 * Features AtomShield can turn on in the tunnel.
 */
enum class AtomShieldFeature {
    TRACKER_AND_AD_BLOCKER
}
