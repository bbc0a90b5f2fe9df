package com.sylevex.ui.accountdetails

/** A pending subscription request: whether one is open, its amount and currency, or the error of cancelling it. */
data class PendingResponse(
    val pending: Boolean = false,
    val amount: Double = 0.0,
    val currency: String? = null,
    val error: String? = null
)
