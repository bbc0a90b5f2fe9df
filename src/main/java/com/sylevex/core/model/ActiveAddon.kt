package com.sylevex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An add-on of the subscription (slug "port_forwarding", ...).
 */
@Parcelize
data class ActiveAddon(
    @SerializedName("slug") val slug: String,
    @SerializedName("title") val title: String,
    @SerializedName("sub_title") val subTitle: String,
    @SerializedName("description") val description: String,
    @SerializedName("status") val status: String
) : Parcelable
