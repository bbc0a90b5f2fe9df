package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A plan offered for purchase. Prices are display strings; isExclusive is 1 for an exclusive plan.
 * isSelected is the screen's own state.
 */
data class StorePlan(
    @SerializedName("pid") val pid: Int,
    @SerializedName("title") val name: String,
    @SerializedName("subscription_name") val subscriptionName: String,
    @SerializedName("group") val group: String,
    @SerializedName("sku_play_store") val skuPlayStore: String,
    @SerializedName("product_billing_cycle") val productBillingCycle: String,
    @SerializedName("trial_days") val trialDays: Int,
    @SerializedName("price") val actualPrice: String,
    @SerializedName("discounted_price") val discountedPrice: String,
    @SerializedName("discount") val discount: String?,
    @SerializedName("discount_percentage") val discountPercentage: String,
    @SerializedName("introductory_price") val introductoryPrice: String?,
    @SerializedName("is_exclusive") val isExclusive: Int,
    @SerializedName("selected") var isSelected: Boolean = false
)
