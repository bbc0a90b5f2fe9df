/*
 * Carries an error's code, message and type as three strings that Gson can map and Android can
 * parcel. It is a plain Parcelable, not a Throwable.
 */
package com.sylevex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AtomInnerException(
    @SerializedName("code")
    val code: String,

    @SerializedName("message")
    val message: String,

    @SerializedName("type")
    val type: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads the three strings back in this order, and its !! throws if any of
     * them was written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(message)
        parcel.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<AtomInnerException> {
        override fun createFromParcel(parcel: Parcel): AtomInnerException {
            return AtomInnerException(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AtomInnerException?> {
            return arrayOfNulls(size)
        }
    }
}
