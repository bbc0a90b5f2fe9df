/*
 * Gson reads the answer's plans array into a mutable list of StorePlan.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class StorePlansResponse(@SerializedName("plans") val plans: ArrayList<StorePlan>)
