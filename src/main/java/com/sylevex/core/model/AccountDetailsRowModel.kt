package com.sylevex.core.model

/**
 * One row of the account details list: a label with its value, or for the expiry row a status
 * with its date. The action button shows postInternetModeTitle; a tap on a clickable row sends it
 * to the adapter's action.
 */
data class AccountDetailsRowModel(
    val label: String? = null,
    val value: String? = null,
    val expirable: Boolean = false,
    val postInternetModeTitle: String? = null,
    val postInternetModeInstructions: String? = null,
    val showDivider: Boolean = false,
    val isExpired: Boolean = false,
    val isExpiryRow: Boolean = false,
    val showRemainingDays: Boolean = false,
    val hideOnSecondLaunch: Boolean = false,
    val buttonName: String? = null,
    val gracePeriod: Int = 0,
    val remainingDays: Int = 0,
    val actionButtonVisibility: Boolean = false,
    val actionButtonProceedVisibility: Boolean = false,
    val postInternetModeBottom: Boolean = false,
    val hideForTrialUser: Boolean = false,
    val applyOrderExtensionSecondLaunch: Boolean = false,
    val status: String? = null,
    val date: String? = null,
    val containerClickable: Boolean = false,
) {
    val actionTitle: String? get() = postInternetModeTitle

    /** The status an expirable row shows as its value. */
    val accountStatus: String? get() = value
}
