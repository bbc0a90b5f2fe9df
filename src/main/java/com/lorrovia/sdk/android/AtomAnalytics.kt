/*
 * Copies the dedicated host entries from a connection's details into an analytics JSON object,
 * with each entry converted through Common.getJSON and wrapped as a nested JSONObject.
 */
package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.common.Common
import org.json.JSONObject

object AtomAnalytics {

    fun buildCommonParamsFromConnectionDetails(connectionDetails: ConnectionDetails?, properties: JSONObject) {

        try {

            connectionDetails?.let {
                if(it.multipleDedicatedHostListFromApi!=null){
                    for ((index,value) in it.multipleDedicatedHostListFromApi.withIndex()) {
                        // Keys count from one, so index 0 becomes Sdk_DedicatedServer1FromAPI. A
                        // null connectionDetails or host list adds nothing. An exception is
                        // printed, and keys already added stay.
                        properties.put("Sdk_DedicatedServer{index}FromAPI".replace("{index}", (index + 1).toString()),JSONObject(Common.getJSON<Any>(value)))
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
