/*
 * Describes an installed app by label and package name, with a selected flag, for Gson and Android
 * Parcels. Identity rests on the package name alone.
 */
package com.sylevex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppInfo(
    @SerializedName("label") val label: String,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("selected") var selected: Boolean = false
) : Parcelable {
    // Two entries are the same app when their package names match.
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is AppInfo -> {
                packageName == other.packageName
            }

            else -> {
                false
            }
        }
    }

    /**
     * Matches equals. selected is a var left out of the hash, so toggling it keeps an entry
     * findable in a HashSet.
     */
    override fun hashCode(): Int {
        return packageName.hashCode()
    }

    override fun toString(): String {
        return "AppInfo(label=$label, packageName=$packageName, selected=$selected)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes label, packageName, then selected as 1 or 0. createFromParcel reads in this same
     * order and treats any non-zero int as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeString(packageName)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AppInfo> {
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }

    }
}
