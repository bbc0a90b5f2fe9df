/*
 * Holds session byte totals and per-second speeds and formats them as text with one decimal place
 * and 1024-based units. Speeds get a "/s" suffix, and both speeds are joined into one notification
 * line.
 */
package com.lorrovia.sdk.android.common

import java.util.Locale

/**
 * Bytes moved in the current session and the current speeds (bytes per second), with their
 * display forms.
 */
data class TrafficUpdate(
    val sessionDownload: Long,
    val sessionUpload: Long,
    val downloadSpeed: Long,
    val uploadSpeed: Long
) {
    fun getSessionDownloadString(): String = humanReadable(sessionDownload)

    fun getSessionUploadString(): String = humanReadable(sessionUpload)

    fun getDownloadSpeedString(): String = humanReadable(downloadSpeed) + "/s"

    fun getUploadSpeedString(): String = humanReadable(uploadSpeed) + "/s"

    fun getNotificationString(): String =
        "↓ ${getDownloadSpeedString()}  ↑ ${getUploadSpeedString()}"

    /**
     * Values under 1024, including negative ones, print as whole bytes. Larger values are divided
     * by 1024 until they fall below 1024 or reach T. For example, 1536 gives "1.5 KB" and 1048576
     * gives "1.0 MB". Locale.US keeps the decimal separator a dot on every device.
     */
    private fun humanReadable(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = "KMGT"
        var value = bytes.toDouble()
        var unit = -1
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %sB", value, units[unit])
    }
}
