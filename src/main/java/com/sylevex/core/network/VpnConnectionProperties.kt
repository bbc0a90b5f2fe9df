/*
 * Holds the settings of a VPN connection request, including route, interface, protocol, location,
 * server filters and several flags, and writes them into an Android Parcel by hand. writeToParcel
 * and createFromParcel must agree field for field, because the constructor call reads the parcel
 * positionally. Nullable fields are written as a presence int, 0 for null and 1 for present,
 * followed by the value. Booleans are written as the ints 1 or 0. A reader that skips a flag
 * shifts every later field.
 */
package com.sylevex.core.network

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.sylevex.core.atom.bpc.AtomDataManager
import kotlinx.parcelize.parcelableCreator

data class VpnConnectionProperties(
    @SerializedName("connectVia")
    val connectVia: String = "",
    @SerializedName("selectedInterface")
    val selectedInterface: String = "",
    @SerializedName("selectedProtocol")
    val selectedProtocol: String = "",
    @SerializedName("selectedLocation")
    val selectedLocation: AtomDataManager.Location? = null,
    @SerializedName("filteredSeverRequested")
    val filteredSeverRequested: Boolean = false,
    @SerializedName("personalizedServerStatus")
    val personalizedServerStatus: Boolean = false,
    @SerializedName("splitTunnelingStatus")
    val splitTunnelingStatus: String? = "",
    @SerializedName("serverFilters")
    val serverFilters: MutableList<AtomDataManager.ServerFilter>? = ArrayList(),
    @SerializedName("IsExperimentServerRequested")
    val isExperimentServerRequested: Boolean? = false,
    @SerializedName("selectedScreen")
    val selectedScreen: String = "",
    @SerializedName("automaticPortStatus")
    val automaticPortStatus: Boolean? = true
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(connectVia)
        parcel.writeString(selectedInterface)
        parcel.writeString(selectedProtocol)
        // A present location writes 1 and then its own fields through its writeToParcel; a null
        // location writes only 0.
        selectedLocation.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                this.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (filteredSeverRequested) 1 else 0)
        parcel.writeInt(if (personalizedServerStatus) 1 else 0)
        parcel.writeString(splitTunnelingStatus)
        // A null list and an empty list stay distinct: null writes 0, while an empty list writes 1
        // and then a size of 0.
        serverFilters.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this.size)
                this.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // For example, false writes 1 then 0, true writes 1 then 1, and null writes a single 0.
        isExperimentServerRequested.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            }
        }
        parcel.writeString(selectedScreen)
        // This uses the same presence-then-value scheme, so a null value survives the parcel as
        // null even though the default is true.
        automaticPortStatus.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (this) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VpnConnectionProperties> {
        override fun createFromParcel(parcel: Parcel): VpnConnectionProperties {
            // Values are read in exactly the order writeToParcel wrote them; the non-null
            // assertions on the three leading strings and on selectedScreen hold because those
            // properties are non-null when written.
            return VpnConnectionProperties(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    // parcelableCreator gets the Parcelable creator of Location, pairing with the
                    // writeToParcel call used on the write side.
                    parcelableCreator<AtomDataManager.Location>().createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // The size int follows the presence flag, as written, and sets how many
                    // filters are read.
                    mutableListOf<AtomDataManager.ServerFilter>().apply {
                        parcel.readInt().also { size ->
                            repeat(size) {
                                add(parcelableCreator<AtomDataManager.ServerFilter>().createFromParcel(parcel))
                            }
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<VpnConnectionProperties?> {
            return arrayOfNulls(size)
        }
    }
}
