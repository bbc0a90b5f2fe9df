/*
 * Wraps the device list under the JSON key setup_devices.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class OtherDevices(
    @SerializedName("setup_devices")
    val devices: List<OtherDevice> = emptyList()
)
