/*
 * Declares a key-value store of Int, Boolean and String entries, each read taking a default, plus
 * a suspending remove.
 */
package com.lorrovia.core.db

interface Storage {
fun getInt(key: String, default: Int): Int
fun getBoolean(key: String, default: Boolean): Boolean
fun getString(key: String,default: String): String?

suspend fun remove(key: String): Boolean

fun setBoolean(key: String, value: Boolean)
fun setString(key: String, value: String)
fun setInt(key: String, value: Int)
}
