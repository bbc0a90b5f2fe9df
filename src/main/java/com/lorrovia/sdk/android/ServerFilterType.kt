package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

/*
Define a type to be used while defining the ServerFilter object
*/
enum class ServerFilterType private constructor() {

	/*
	   Server or list of servers should be included for connection
	   */
	@SerializedName("include")
	INCLUDE,

	/*
	   Server or list of servers should be excluded from connection
	   */
	@SerializedName("exclude")
	EXCLUDE;

	/**
	 * This returns the same lowercase strings as the serialized names, so printed and JSON forms
	 * match.
	 */
	override fun toString(): String {
		when (this) {
			INCLUDE -> {
				return "include"
			}
			EXCLUDE -> {
				return "exclude"
			}
		}
	}
}
