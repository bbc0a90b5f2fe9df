package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import r5.j_2

class RemoteConfigBody {
	/**
	 * This stays null when the body has no remote_config key.
	 */
	@SerializedName("remote_config")
	@j_2(name = "remote_config")
	var remoteConfig: RemoteConfig? = null
}
