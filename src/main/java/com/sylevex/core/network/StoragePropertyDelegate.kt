/*
 * Backs a String property on RecentConnection with one Storage key and keeps the value cached in
 * memory.
 */
package com.sylevex.core.network

import app.storage.Storage
import com.google.gson.annotations.SerializedName
import kotlin.reflect.KProperty

class StoragePropertyDelegate(
    @SerializedName("storage") private val storage: Storage,
    @SerializedName("key") private val key: String
) {
    private var cachedValue: String = ""

    operator fun getValue(thisRef: RecentConnection, property: KProperty<*>): String {
        // An empty cache counts as not loaded, so an empty or absent stored value is read from
        // storage again on every get.
        if (cachedValue.isNotEmpty()) return cachedValue
        cachedValue = storage.getString(key, "")
        return cachedValue
    }

    operator fun setValue(thisRef: RecentConnection, property: KProperty<*>, value: String) {
        cachedValue = value
        // An empty value deletes the key instead of storing an empty string.
        if (value.isNotEmpty()) {
            storage.setString(key, value)
        } else {
            storage.remove(key)
        }
    }
}
