/*
 * Describes one device entry, with a title, a URL and dark and light icon strings read from JSON
 * by Gson. It also has iconId and titleRes integers with no SerializedName key, which Gson matches
 * by their field names. The Parcelable form writes the six fields in constructor order, and
 * Creator reads them back in that same order.
 */
package com.sylevex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OtherDevice(
    @SerializedName("title")
    var title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("dark_x4")
    var iconDark: String? = "",
    @SerializedName("light_x4")
    var iconNormal: String? = "",
    var iconId: Int = 0,
    var titleRes: Int = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(iconDark)
        dest.writeString(iconNormal)
        dest.writeInt(iconId)
        dest.writeInt(titleRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OtherDevice> {
        override fun createFromParcel(parcel: Parcel): OtherDevice {
            // The title and url reads are asserted non-null, while the two icon reads stay
            // nullable to match their declared types.
            return OtherDevice(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OtherDevice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OtherDevice> = Creator()
    }
}
