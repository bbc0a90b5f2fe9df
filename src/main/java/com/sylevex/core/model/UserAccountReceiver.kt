/*
 * Callback contract that hands a username and password pair to its implementer.
 */
package com.sylevex.core.model

interface UserAccountReceiver {
    fun onUserAccountReceived(username: String, password: String)
}
