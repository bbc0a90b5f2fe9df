/*
 * Wrapper for the remote_config JSON key; null when the key is absent.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class RemoteConfigBody {
	@SerializedName("remote_config")
	@Json(name = "remote_config")
	var remoteConfig: RemoteConfig? = null
}
