/*
 * Pairs a sort index with a ping flag.
 */
package com.sylevex.core.data.inventory

data class Sort(
    val checkedItem: Int,
    val ping: Boolean
)
