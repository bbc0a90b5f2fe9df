/*
 * Carries one counter from the JSON key "counter" and parcels it as a single int.
 */
package com.lorrovia.sdk.android.shield.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AtomShieldData(@SerializedName("counter") val counter: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(counter)
    }

    companion object CREATOR : Parcelable.Creator<AtomShieldData> {
        override fun createFromParcel(parcel: Parcel): AtomShieldData {
            // Reads back the one int that writeToParcel wrote, so any new field must be written
            // and read in the same order.
            return AtomShieldData(parcel.readInt())
        }

        override fun newArray(size: Int): Array<AtomShieldData?> {
            return arrayOfNulls(size)
        }
    }
}
