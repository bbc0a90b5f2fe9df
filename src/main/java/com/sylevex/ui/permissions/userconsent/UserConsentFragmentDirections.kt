/*
 * Gives the user-consent screen three navigation actions without arguments, each a new
 * ActionOnlyNavDirections carrying only its action id from the navigation resources.
 */
package com.sylevex.ui.permissions.userconsent

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sylevex.R

/** The help pages the user-consent screen links to. */
object UserConsentFragmentDirections {
    /**
     * Each call makes a fresh object, and none carries a Bundle of arguments.
     */
    fun actionUserConsentFragmentToCommonDiagnosticsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userConsentFragment_to_commonDiagnosticsFragment)

    fun actionUserConsentFragmentToOpenVPNManualFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userConsentFragment_to_openVPNManualFragment)

    fun actionUserConsentFragmentToSecondFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_userConsentFragment_to_secondFragment)
}
