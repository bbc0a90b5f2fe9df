/*
 * Declares key-based access token storage, read either unwrapped or as Expirable, with suspending
 * removal.
 */
package com.lorrovia.core.db

import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.Expirable

interface Datasource {
    fun getAccessToken(key: String): AccessToken?
    suspend fun remove(key: String): Boolean
    fun saveAccessToken(key: String, token: Expirable<AccessToken>)
    fun getExpirableAccessToken(key: String): Expirable<AccessToken>?
}
