/*
 * Holds two-factor data as Gson-mapped, parcelable lists of method names and recovery codes, both
 * empty by default.
 */
package com.sylevex.core.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
class TwoFactor (@SerializedName("methods") val methods: ArrayList<String> = arrayListOf(),
                 @SerializedName("recoveryCodes") val recoveryCodes: ArrayList<String> = arrayListOf())  :Parcelable
