package com.sylevex.core.analytics.events

import analytics.AnalyticsConfig
import com.google.gson.annotations.SerializedName
import tracking.UserProperties2

class UserProperties(
    @SerializedName("properties")
    private val properties: Map<String, Any>
) : UserProperties2 {
    override fun buildParams(kit: AnalyticsConfig): LinkedHashMap<String, Any> =
        linkedMapOf<String, Any>().apply {
            putAll(properties)
        }

    override fun track(kit: AnalyticsConfig): Boolean {
        super.allows(kit)
        return true
    }
}
