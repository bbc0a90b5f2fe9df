package com.sylevex.ui.dashboard

/** What a tapped notification asks for: a link, a member-area page, the dashboard, or a screen by name. */
sealed class NotificationResult {
    data class OpenUrl(val url: String) : NotificationResult()
    data class MemberArea(val slug: String, val via: String) : NotificationResult()
    object Close : NotificationResult()
    data class OpenScreen(val screen: String) : NotificationResult()
}
