package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import r5.j_2

class ServerFilter constructor(nasIdentifier: String, filterType: ServerFilterType) {

	@SerializedName("nasidentifier")
	@j_2(name = "nasidentifier")
	var nasIdentifier: String = ""

	@SerializedName("type")
	@j_2(name = "type")
	var filterType: ServerFilterType = ServerFilterType.INCLUDE

	/**
	 * These assignments overwrite the initial values, so every constructed filter carries the
	 * given identifier and type.
	 */
	init {
		this.nasIdentifier = nasIdentifier
		this.filterType = filterType
	}
}
