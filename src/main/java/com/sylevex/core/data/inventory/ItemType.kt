/*
 * Defines the parcelable kinds of list item or section, each a singleton whose toString returns
 * its own name. LocationRepository tags its recents, favorites and locations sections with Recent,
 * Favorite and Location. It finds the favorites and locations sections by these tags, so changing
 * them breaks those lookups.
 */
package com.sylevex.core.data.inventory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these objects can be exhaustive without an else branch.
 */
sealed class ItemType : Parcelable {
    @Parcelize
    object Favorite : ItemType(), Parcelable {
        override fun toString(): String = "Favorite"
    }

    @Parcelize
    object Recent : ItemType(), Parcelable {
        override fun toString(): String = "Recent"
    }

    @Parcelize
    object AllApps : ItemType(), Parcelable {
        override fun toString(): String = "AllApps"
    }

    @Parcelize
    object Selected : ItemType(), Parcelable {
        override fun toString(): String = "Selected"
    }

    @Parcelize
    object Section : ItemType(), Parcelable {
        override fun toString(): String = "Section"
    }

    @Parcelize
    object Location : ItemType(), Parcelable {
        override fun toString(): String = "Location"
    }

    @Parcelize
    object SwitchServer : ItemType(), Parcelable {
        override fun toString(): String = "SwitchServer"
    }

    @Parcelize
    object Reconnect : ItemType(), Parcelable {
        override fun toString(): String = "Reconnect"
    }

    @Parcelize
    object SmartConnect : ItemType(), Parcelable {
        override fun toString(): String = "SmartConnect"
    }

    @Parcelize
    object Search : ItemType(), Parcelable {
        override fun toString(): String = "Search"
    }

    @Parcelize
    object Recommended : ItemType(), Parcelable {
        override fun toString(): String = "Recommended"
    }

}
