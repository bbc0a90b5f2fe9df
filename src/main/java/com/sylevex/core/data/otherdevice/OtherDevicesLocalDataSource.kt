/*
 * Keeps the other-devices list in plain storage as JSON under a single key, and seeds it from a
 * bundled asset file when storage yields nothing.
 */
package com.sylevex.core.data.otherdevice

import android.content.Context
import assets.AssetReader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.model.OtherDevice
import com.sylevex.core.model.OtherDevices
import app.storage.PlainStorage

class OtherDevicesLocalDataSource(
    private val context: Context,
    private val storage: PlainStorage,
    val gson: Gson,
) {
    private fun getDataFromLocalAssets(): ArrayList<OtherDevice> {
        val devices: OtherDevices = gson.fromJson(AssetReader.readAsset(context, "other_devices.json"), OtherDevices::class.java)
        // Saving the asset list here means later reads come from storage instead of parsing the
        // asset again.
        return ArrayList(devices.devices).apply {
            saveData(this)
        }
    }

    private fun getSharedPrefData(): ArrayList<OtherDevice> {
        val list = ArrayList<OtherDevice>()
        val listType = object : TypeToken<ArrayList<OtherDevice>>() {}.type
        // An empty stored string makes Gson's fromJson return null, which becomes an empty list
        // and so triggers the asset fallback in getData.
        list.addAll(gson.fromJson<List<OtherDevice>>(storage.getString("_other_devices", ""), listType) ?: emptyList())
        return list
    }

    fun getData() = getSharedPrefData().ifEmpty { getDataFromLocalAssets() }

    fun saveData(devices: List<OtherDevice>) {
        val listType = object : TypeToken<ArrayList<OtherDevice>>() {}.type
        storage.setString("_other_devices", gson.toJson(devices, listType))
    }
}
