/*
 * Declares the relative path of the OAuth user-info endpoint, with no leading slash.
 */
package com.sylevex.core.data.authenticate.oauth

const val URL_USERINFO = "oauth2/userinfo"
