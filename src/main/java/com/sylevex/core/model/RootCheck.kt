package com.sylevex.core.model

/**
 * Whether the device looks rooted, with the reason found and the suggested solution.
 */
data class RootCheck(val isRooted: Boolean, val reason: String, val solution: String)
