/*
 * Holds one labelled, typed group of items, with Gson field names fixed by the annotations.
 */
package com.sylevex.core.data.inventory

import com.google.gson.annotations.SerializedName

class Section<T>(
    @SerializedName("sectionLabel")
    val sectionLabel: String,
    @SerializedName("itemType")
    val itemType: ItemType,
    @SerializedName("items")
    val items: ArrayList<T>
)
