/*
 * Pairs a name, empty by default, with its list of ping samples.
 */
package com.lorrovia.sdk.android.common

data class AutomationLogsDCPing(
    val name: String? = "",
    val ping: List<AutomationLogsPingData>
)
