package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.Header
import com.google.gson.annotations.SerializedName
import r5.j_2

class RemoteConfigResponse {
	@SerializedName("body")
	@j_2(name = "body")
	var body: RemoteConfigBody? = null
		/**
		 * Callers can read this, and it is set only here or by deserialization; it is null if the
		 * body is absent.
		 */
		private set

	@SerializedName("header")
	@j_2(name = "header")
	private var header: Header? = null
}
