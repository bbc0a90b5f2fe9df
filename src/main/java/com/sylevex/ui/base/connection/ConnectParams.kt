/*
 * Carries the options for a connection screen (an optional location, the isHomeView and isCOC
 * flags, the selected item type and the screen to open) so they can be passed through an Android
 * Parcel or serialized with Gson under fixed JSON keys. writeToParcel writes the fields in
 * declaration order, and the nested creator reads them back in that same order.
 */
package com.sylevex.ui.base.connection

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType

class ConnectParams(
    @field:SerializedName("location")
    val location: AtomDataManager.Location? = null,
    @SerializedName("isHomeView")
    val isHomeView: Boolean = true,
    @SerializedName("selectedInterfaceName")
    val selectedInterfaceName: ItemType,
    @SerializedName("selectedScreen")
    val selectedScreen: Screen = Screen.Dashboard,
    @SerializedName("isCOC")
    val isCOC: Boolean = false
) : Parcelable {
    class ConnectParamsCreator : Parcelable.Creator<ConnectParams> {
        override fun createFromParcel(parcel: Parcel): ConnectParams {
            // Reads must follow writeToParcel's order exactly. The two required fields use !!, so
            // a parcel missing either of them throws instead of producing a null type or screen.
            return ConnectParams(
                parcel.readParcelable(ConnectParams::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readParcelable(ConnectParams::class.java.classLoader)!!,
                parcel.readParcelable(ConnectParams::class.java.classLoader)!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConnectParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(location, flags)
        // Booleans are stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        dest.writeInt(if (isHomeView) 1 else 0)
        dest.writeParcelable(selectedInterfaceName, flags)
        dest.writeParcelable(selectedScreen, flags)
        dest.writeInt(if (isCOC) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectParams> = ConnectParamsCreator()
    }
}
