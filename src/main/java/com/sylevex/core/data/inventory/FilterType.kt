/*
 * Defines the parcelable filter choices for the location list; P2P is the only one.
 */
package com.sylevex.core.data.inventory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FilterType : Parcelable {

    @Parcelize
    object P2P : FilterType(),Parcelable {
        override fun toString(): String = "P2P"
    }
}
