/*
 * Suspending calls to get a non-null AccessToken and to clear it.
 */
package com.lorrovia.core.iService

import com.lorrovia.core.models.AccessToken

interface IAuthenticationService {
  suspend fun getAccessToken(url: String, secretKey: String): AccessToken
  suspend fun clearAccessToken()
}
