package app.analytics.event

import app.analytics.AnalyticsConfig

/** The purchase screen's own events. */
object AnalyticsEvent {
    /** A tap on the refund-policy link beside the buy buttons. */
    @JvmField
    val BUY_BUTTON_CLICK: AppEvent = object : AppEvent() {
        override fun getEventName(kit: AnalyticsConfig) = "app_click_buy_button"
    }

    /** A tap on a plan to buy it; its subscription name goes under "plan". */
    class UserClickPlan(val plan: String) : AppEvent() {
        override fun getEventName(kit: AnalyticsConfig) = "app_click_plan"

        override fun collectParams(kit: AnalyticsConfig): java.util.LinkedHashMap<String, Any> =
            super.collectParams(kit).apply { put("plan", plan) }
    }
}
