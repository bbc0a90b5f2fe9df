/*
 * Stores Expirable access tokens as Gson JSON strings in one shared EncryptedPreferences instance,
 * under keys chosen by the caller. saveAccessToken writes the JSON, and both getters parse it back
 * with the same generic type, returning null for a missing, empty or malformed entry instead of
 * throwing.
 */
package com.lorrovia.core.db

import android.content.Context
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.Expirable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EncryptedLocalDataSource(context: Context) : Datasource {
  // shared EncryptedPreferences instance, created on first use
  private val preferences: EncryptedPreferences = synchronized(EncryptedPreferences.lock) {
    // The Context of whichever instance gets here first is the one kept; contexts passed later are
    // ignored.
    if (EncryptedPreferences.instance == null) {
      EncryptedPreferences.instance = EncryptedPreferences(context)
    }
    EncryptedPreferences.instance!!
  }
  private val gson: Gson = Gson()

  companion object {
    @JvmField
    var instance: EncryptedLocalDataSource? = null
    val lock = Any()
  }

  override fun getAccessToken(key: String): AccessToken? {
     return try {
       // An anonymous TypeToken subclass keeps the nested generic type, which erasure would
       // otherwise drop.
       val type = object : TypeToken<Expirable<AccessToken>>() {}.getType()
       val expirableAccessToken: Expirable<AccessToken>? = gson.fromJson(preferences.getString(key, ""), type)
      // Only the wrapped value is returned; nothing in Expirable is checked here.
      expirableAccessToken?.let { it.value }
    } catch (e: Exception) {
      null
    }
  }

  override suspend fun remove(key: String): Boolean {
    return preferences.remove(key)
  }

  override fun saveAccessToken(key: String, token: Expirable<AccessToken>) {
    val type = object : TypeToken<Expirable<AccessToken>>() {}.getType()
    val accessToken = gson.toJson(token, type)
    preferences.setString(key, accessToken)
  }

  override fun getExpirableAccessToken(key: String): Expirable<AccessToken>? {
    return try {
      val type = object : TypeToken<Expirable<AccessToken>>() {}.getType()
      val expirableAccessToken: Expirable<AccessToken>? = gson.fromJson(preferences.getString(key, ""), type)
      expirableAccessToken
    } catch (e: Exception) {
      null
    }
  }
}
