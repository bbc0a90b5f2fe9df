/*
 * Top-level envelope for the settings reply, with body and header keys; body is read-only outside,
 * and header has no accessor here.
 */
package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.Header
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class RemoteConfigResponse {
	@SerializedName("body")
	@Json(name = "body")
	var body: RemoteConfigBody? = null
		private set

	@SerializedName("header")
	@Json(name = "header")
	private var header: Header? = null
}
