/*
 * Keeps an Expirable-wrapped FirestoreToken as JSON under one fixed Storage key, building the
 * generic type with a TypeToken so Gson writes and reads the nested type correctly.
 */
package com.sylevex.core.data.firestoretoken

import app.storage.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.model.Expirable
import com.sylevex.core.model.FirestoreToken

class FirestoreTokenLocalDataSource(
    private val storage: Storage,
    private val gson: Gson
) {
    fun getFirestoreToken(): FirestoreToken? {
        return try {
            val type = object : TypeToken<Expirable<FirestoreToken>>() {}.type
            gson.fromJson<Expirable<FirestoreToken>>(
                storage.getString("key_firestore_token", ""), type
            )?.value
        } catch (ex: Exception) {
            // Any failure while parsing, such as malformed stored JSON, returns null instead of
            // throwing.
            null
        }
    }

    fun setFirestoreToken(accessToken: Expirable<FirestoreToken>) {
        val type = object : TypeToken<Expirable<FirestoreToken>>() {}.type
        val json = gson.toJson(accessToken, type)
        storage.setString("key_firestore_token", json)
    }
}
