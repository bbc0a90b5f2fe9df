/*
 * Turns a JSON list of speed test servers into a map of per-server JSON strings, and lets the
 * response and server objects travel through Android Parcels. parseServers decodes the text with
 * the injected Gson into SpeedTestResponse, then encodes each SpeedTestServer again on its own.
 * Each writeToParcel writes fields in a fixed order and the matching CREATOR reads them back in
 * that same order, so adding, removing or moving a field means changing both sides together.
 */
package com.sylevex.core.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SpeedTestResponseParser(
    @SerializedName("gson") private val gson: Gson
) {
    data class SpeedTestResponse(
        @SerializedName("servers") val servers: MutableList<SpeedTestServer> = ArrayList()
    ) : Parcelable {
        /**
         * The layout is the server count followed by each server's own fields; createFromParcel
         * reads the count first to know how many servers follow.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(servers.size)
            servers.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SpeedTestResponse> {
            override fun createFromParcel(parcel: Parcel): SpeedTestResponse {
                return SpeedTestResponse(
                    mutableListOf<SpeedTestServer>().apply {
                        // The count written by writeToParcel drives the loop, so an empty list
                        // writes 0 and reads back as an empty list.
                        parcel.readInt().also { size ->
                            repeat(size) {
                                add(SpeedTestServer.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<SpeedTestResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Keys follow 1-based list position: two servers give speed_test_server_1 and
     * speed_test_server_2, each holding that server's JSON text under its SerializedName keys; no
     * servers gives an empty map.
     */
    fun parseServers(serverResponse: String): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val speedTestResponse = gson.fromJson(serverResponse, SpeedTestResponse::class.java)
        speedTestResponse.servers.forEachIndexed { index, speedTestServer ->
            map["speed_test_server_${index + 1}"] = gson.toJson(speedTestServer)
        }
        return map
    }

    data class SpeedTestServer(
        @SerializedName("host")
        val host: String? = "",
        @SerializedName("acknowledgement_server")
        val acknowledgementServer: String? = "",
        @SerializedName("port_number")
        val portNumber: String? = "0",
        @SerializedName("protocol")
        val protocol: String? = "",
        @SerializedName("country")
        val country: String? = "",
        @SerializedName("server_type")
        val serverType: String? = "",
        @SerializedName("speedtest_method")
        val speedTestMethod: String = "",
        @SerializedName("multiport")
        val multiPort: Int = 0,
        @SerializedName("configuration_version")
        val configurationVersion: String? = "",
        @SerializedName("nasidentifier")
        val nasIdentifier: String = ""
    ) : Parcelable {
        /**
         * Ten values go in constructor order, with multiPort as the only int, in eighth place;
         * writeString also accepts the nullable strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(host)
            parcel.writeString(acknowledgementServer)
            parcel.writeString(portNumber)
            parcel.writeString(protocol)
            parcel.writeString(country)
            parcel.writeString(serverType)
            parcel.writeString(speedTestMethod)
            parcel.writeInt(multiPort)
            parcel.writeString(configurationVersion)
            parcel.writeString(nasIdentifier)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SpeedTestServer> {
            override fun createFromParcel(parcel: Parcel): SpeedTestServer {
                // The arguments are positional and must follow the write order; the non-null
                // assertions on speedTestMethod and nasIdentifier throw if the parcel holds null
                // at those places.
                return SpeedTestServer(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<SpeedTestServer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
