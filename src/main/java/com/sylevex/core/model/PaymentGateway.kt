package com.sylevex.core.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * How the subscription is paid: the gateway's name ("playstore", ...), the store's SKU and
 * whether it renews by itself (autoRecurring 1).
 */
@Parcelize
data class PaymentGateway(
    @SerializedName("name") val name: String,
    @SerializedName("sku") val sku: String?,
    @SerializedName("auto_recurring") val autoRecurring: Int?,
    @SerializedName("subscription_id") val subscriptionId: String? = null
) : Parcelable
