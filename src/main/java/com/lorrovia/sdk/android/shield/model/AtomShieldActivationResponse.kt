/*
 * Models a status plus an optional body, read from JSON through the Gson SerializedName keys and
 * flattened into a Parcel to pass between Android components. writeToParcel and createFromParcel
 * must mirror each other: status string, then an int presence flag, then the body's fields only
 * when the flag is 1.
 */
package com.lorrovia.sdk.android.shield.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AtomShieldActivationResponse(
    @SerializedName("status") val status: String,
    @SerializedName("body") val body: AtomShieldActivationResponseData? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // Presence flag, followed by the body itself when present
        if (body == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        body.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AtomShieldActivationResponse> {
        override fun createFromParcel(parcel: Parcel): AtomShieldActivationResponse {
            return AtomShieldActivationResponse(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null
                else AtomShieldActivationResponseData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AtomShieldActivationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
