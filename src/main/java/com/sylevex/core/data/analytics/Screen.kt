/*
 * Defines the screens as a closed set of parcelable singletons, so any of them can be passed in a
 * Bundle or Intent; each overrides toString to give its bare name, so Screen.Payment prints
 * "Payment" instead of the default object text.
 */
package com.sylevex.core.data.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Screen : Parcelable {
    @Parcelize
    object Dashboard : Screen(), Parcelable {
        override fun toString(): String {
            return "Dashboard"
        }
    }

    @Parcelize
    object Search : Screen(), Parcelable {
        override fun toString(): String {
            return "Search"
        }
    }

    @Parcelize
    object Location : Screen(), Parcelable {
        override fun toString(): String {
            return "Location"
        }
    }

    @Parcelize
    object Protocol : Screen(), Parcelable {
        override fun toString(): String {
            return "Protocol"
        }
    }

    @Parcelize
    object Payment : Screen(), Parcelable {
        override fun toString(): String {
            return "Payment"
        }
    }
}
