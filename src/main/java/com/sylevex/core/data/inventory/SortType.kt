/*
 * Defines a closed set of parcelable sort options, each a singleton whose toString returns a fixed
 * lowercase name.
 */
package com.sylevex.core.data.inventory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SortType : Parcelable {
    @Parcelize
    object Ping : SortType() {
        override fun toString() = "ping"
    }

    @Parcelize
    object Alphabetically : SortType() {
        override fun toString() = "alphabetically"
    }

    @Parcelize
    object Popularity : SortType() {
        override fun toString() = "popularity"
    }
}
