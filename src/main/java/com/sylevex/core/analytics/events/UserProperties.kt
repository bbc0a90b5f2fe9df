/*
 * Analytics event carrying a caller-supplied property map. buildParams copies it into a new
 * insertion-ordered map, and isAllowed calls the consent helper, then returns true.
 */
package com.sylevex.core.analytics.events

import app.analytics.AnalyticsConfig
import app.analytics.events.UserPropertiesEvent
import app.analytics.sessions.ConsentGate
import com.google.gson.annotations.SerializedName

class UserProperties(
    @SerializedName("properties")
    private val properties: Map<String, Any>
) : UserPropertiesEvent {
    override fun buildParams(kit: AnalyticsConfig): LinkedHashMap<String, Any> =
        linkedMapOf<String, Any>().apply {
            // Copying means later changes to the returned map don't touch this event's properties.
            putAll(properties)
        }

    override fun isAllowed(kit: AnalyticsConfig): Boolean {
        ConsentGate.ConsentGateHelper.allows(this, kit)
        return true
    }
}
