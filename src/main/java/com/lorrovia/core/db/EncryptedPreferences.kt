/*
 * Implements Storage over one private SharedPreferences file. Reads return the stored value or the
 * caller's default, the int, boolean and string setters write with apply, and remove writes with
 * commit.
 */
package com.lorrovia.core.db

import android.content.Context

/**
 * The core's key-value store, a private SharedPreferences file. The token JSON it is given holds
 * tokens that TokenCrypto has encrypted already.
 */
class EncryptedPreferences(context: Context) : Storage {
    private val preferences = context.getSharedPreferences("atom_core_preferences", Context.MODE_PRIVATE)

    companion object {
        val lock = Any()
        var instance: EncryptedPreferences? = null
    }

    override fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    override fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    /**
     * Returns the default when the key is absent, and is nullable because
     * SharedPreferences.getString is.
     */
    override fun getString(key: String, default: String): String? = preferences.getString(key, default)

    /**
     * commit writes on the calling thread and returns false if the write fails, while the setters'
     * apply reports nothing.
     */
    override suspend fun remove(key: String): Boolean = preferences.edit().remove(key).commit()

    override fun setBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    override fun setInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
