/*
 * Declares a suspending AccessToken fetch from a URL, secret key and optional refresh token, with
 * a settable request type.
 */
package com.lorrovia.core.iNetwork

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AccessToken
import java.io.IOException
import com.lorrovia.core.iNetwork.IBaseNetwork.RequestType

interface IAuthenticationNetwork {
  var apiRequestType: RequestType

  @Throws(AtomException::class, IOException::class)
  suspend fun getAccessToken(url: String, secretKey: String, refreshToken: String?): AccessToken?
}
