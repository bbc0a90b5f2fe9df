/*
 * Wraps one optional message from the JSON body and parcels it as a single nullable string, which
 * is all AtomShieldActivationResponse writes after its presence flag.
 */
package com.lorrovia.sdk.android.shield.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AtomShieldActivationResponseData(@SerializedName("message") val message: String? = null) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<AtomShieldActivationResponseData> {
        override fun createFromParcel(parcel: Parcel): AtomShieldActivationResponseData {
            // readString gives back null when null was written, so a missing message stays null
            // after the round trip.
            return AtomShieldActivationResponseData(parcel.readString())
        }

        override fun newArray(size: Int): Array<AtomShieldActivationResponseData?> {
            return arrayOfNulls(size)
        }
    }
}
