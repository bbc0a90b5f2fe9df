/*
 * Serializable server filter pairing a nasIdentifier string with an include or exclude type, sent
 * under the JSON keys nasidentifier and type.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class ServerFilter constructor(nasIdentifier: String, filterType: ServerFilterType) {

	@SerializedName("nasidentifier")
	@Json(name = "nasidentifier")
	var nasIdentifier: String = ""

	@SerializedName("type")
	@Json(name = "type")
	var filterType: ServerFilterType = ServerFilterType.INCLUDE

	/**
	 * Overwrites the placeholder initializers, which run first in declaration order.
	 */
	init {
		this.nasIdentifier = nasIdentifier
		this.filterType = filterType
	}
}
