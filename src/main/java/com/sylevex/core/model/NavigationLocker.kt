/*
 * Lets a component switch navigation on or off through one callback.
 */
package com.sylevex.core.model

interface NavigationLocker {
    fun setNavigationEnabled(enabled: Boolean)
}
