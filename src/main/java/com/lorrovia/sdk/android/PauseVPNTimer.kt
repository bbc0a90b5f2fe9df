/*
 * Pause durations in minutes, with Gson names equal to the constant names and toString giving a
 * readable label.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

enum class PauseVPNTimer(val timeInMinutes: Int) {

    @SerializedName("MINUTES_5")
    MINUTES_5(5) {
        override fun toString(): String {
            return "5 minutes"
        }
    },

    @SerializedName("MINUTES_10")
    MINUTES_10(10) {
        override fun toString(): String {
            return "10 minutes"
        }
    },

    @SerializedName("MINUTES_15")
    MINUTES_15(15) {
        override fun toString(): String {
            return "15 minutes"
        }
    },

    @SerializedName("MINUTES_30")
    MINUTES_30(30) {
        override fun toString(): String {
            return "30 minutes"
        }
    },

    @SerializedName("MINUTES_60")
    MINUTES_60(60) {
        override fun toString(): String {
            return "60 minutes"
        }
    },

    /**
     * With -1, PauseVPNTimerService schedules no auto-resume, because it only schedules when the
     * duration is above 0. The VPN then stays paused until an explicit resume or disconnect.
     */
    @SerializedName("MANUAL")
    MANUAL(-1) {
        override fun toString(): String {
            return "manual"
        }
    }

}
