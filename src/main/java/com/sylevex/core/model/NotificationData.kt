/*
 * Holds one notification's text, routing, campaign and call-to-action fields, filled from JSON by
 * Gson through the SerializedName keys or built directly, with every field defaulting to empty or
 * false. As a Parcelable, writeToParcel writes the fields in constructor order and Creator reads
 * them back by position in that same order, so the two must change together.
 */
package com.sylevex.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("body")
    val body: String = "",
    @SerializedName("action")
    val action: String = "",
    @SerializedName("destination")
    val destination: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("category")
    val category: String = "",
    @SerializedName("origin")
    val origin: String = "",
    @SerializedName("is_instrusive")
    val isIntrusive: Boolean = false,
    @SerializedName("campaignId")
    val campaignId: String = "",
    @SerializedName("messageId")
    val messageId: String = "",
    @SerializedName("ctaClicked")
    val ctaClicked: String = "",
    @SerializedName("ctaPrimaryTitle")
    val ctaPrimaryTitle: String = "",
    @SerializedName("ctaPrimaryAction")
    val ctaPrimaryAction: String = "",
    @SerializedName("ctaPrimaryDestination")
    val ctaPrimaryDestination: String = "",
    @SerializedName("ctaSecondaryTitle")
    val ctaSecondaryTitle: String = "",
    @SerializedName("ctaSecondaryAction")
    val ctaSecondaryAction: String = "",
    @SerializedName("ctaSecondaryDestination")
    val ctaSecondaryDestination: String = "",
    @SerializedName("expandableImageURL")
    val expandableImageURL: String = ""
    ) : Parcelable {

    /**
     * The write order is the parcel format: 17 strings, with the intrusive flag as the eighth
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(action)
        dest.writeString(destination)
        dest.writeString(type)
        dest.writeString(category)
        dest.writeString(origin)
        // The Boolean is stored as an int, 1 or 0; createFromParcel turns any nonzero value back
        // into true.
        dest.writeInt(if (isIntrusive) 1 else 0)
        dest.writeString(campaignId)
        dest.writeString(messageId)
        dest.writeString(ctaClicked)
        dest.writeString(ctaPrimaryTitle)
        dest.writeString(ctaPrimaryAction)
        dest.writeString(ctaPrimaryDestination)
        dest.writeString(ctaSecondaryTitle)
        dest.writeString(ctaSecondaryAction)
        dest.writeString(ctaSecondaryDestination)
        dest.writeString(expandableImageURL)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NotificationData> {
        override fun createFromParcel(parcel: Parcel): NotificationData {
            // The arguments are positional, so each read fills the constructor parameter in
            // declaration order; each non-null assertion throws if the parcel holds a null string
            // at that position.
            return NotificationData(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks it up when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = Creator()
    }
}

/**
 * Fixed values for the category, origin and type fields.
 */
const val NOTIFICATION_CATEGORY_FIRESTORE = "firestore"
const val NOTIFICATION_CATEGORY_PUSH = "push"
const val NOTIFICATION_ORIGIN_LOCAL = "local"
const val NOTIFICATION_TYPE_BANNER = "banner"
