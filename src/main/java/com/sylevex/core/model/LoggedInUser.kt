/*
 * Holds the signed-in account's state as Gson-mapped fields and passes it between Android
 * components through a hand-written Parcelable. writeToParcel and Creator.createFromParcel must
 * handle the fields in exactly the same order. Plain values are written directly, while each
 * nullable object is preceded by an int flag: 0 for null, 1 for present.
 * createLoggedInUserForVpnAccount derives a second user from one entry in vpnAccounts. It keeps
 * the account identity and takes the subscription fields from that entry.
 */
package com.sylevex.core.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

@Keep
data class LoggedInUser(

    @SerializedName("isMigrated")
    val isMigrated: Boolean,

    @SerializedName("method")
    val method: String,

    @SerializedName("uuid")
    val uuid: String,

    @SerializedName("vpnCredentials")
    val vpnCredentials: UserResponse.VPNCredentials?,

    @SerializedName("status")
    val status: String,

    @SerializedName("expiryReason")
    val expiryReason: String,

    @SerializedName("billingCycle")
    val billingCycle: String,

    @SerializedName("paymentGateway")
    val paymentGateway: String,

    @SerializedName("profileData")
    var profileData: UserProfileResponse? = null,

    @SerializedName("isPasswordChanged")
    var isPasswordChanged: Boolean = false,

    @SerializedName("email")
    val email: String? = "",

    @SerializedName("vpnAccounts")
    var vpnAccounts: MutableList<UserResponse.VpnAccount>? = ArrayList<UserResponse.VpnAccount>(),

    @SerializedName("is_login_feature_unlocked")
    var isUserUnPaid : Boolean = false,

    @SerializedName("isMAAutoLoginAllowed")
    var isMAAutoLoginAllowed: Boolean = false,

    @SerializedName("is_trial")
    var isTrial: Int = 0,

) : Parcelable {

    /**
     * Builds a new user and leaves this one untouched; values the chosen account cannot supply are
     * reset, so profileData becomes null and isPasswordChanged and isUserUnPaid become false.
     */
    fun createLoggedInUserForVpnAccount(vpnUsername : String): LoggedInUser {

        // find returns the first account whose username matches, so duplicate usernames resolve to
        // the earliest entry; a null list or no match yields null.
        val vpnAccount = this.vpnAccounts?.find { it.username == vpnUsername}

        // Without a match, each of these five values becomes the literal "not found" instead of
        // null, because the status fields of the constructor are non-null Strings.
        val vpnAccountName = vpnAccount?.username ?: "not found"
        val status = vpnAccount?.status ?: "not found"
        val expireReason = vpnAccount?.expiryReason ?: "not found"
        val billingCycle = vpnAccount?.billingCycle ?: "not found"
        val paymentGateway = vpnAccount?.paymentGateway ?: "not found"

        // vpnAccounts passes the same list instance, so later additions or removals through either
        // user show up in both.
        val loggedInUser = LoggedInUser(
            isMigrated = this.isMigrated,
            method = this.method,
            uuid = this.uuid,
            vpnCredentials = UserResponse.VPNCredentials(vpnAccountName, ""),
            status = status,
            expiryReason = expireReason,
            billingCycle = billingCycle,
            paymentGateway = paymentGateway,
            profileData = null,
            isPasswordChanged = false,
            email = this.email,
            vpnAccounts = this.vpnAccounts,
            isUserUnPaid = false,
            isMAAutoLoginAllowed = this.isMAAutoLoginAllowed,
            isTrial = this.isTrial
        )
        return loggedInUser
    }


    class Creator : Parcelable.Creator<LoggedInUser> {
        /**
         * Reads must mirror writeToParcel step by step; each !! assumes the writer stored a
         * non-null string for a non-null field.
         */
        override fun createFromParcel(parcel: Parcel): LoggedInUser {
            return LoggedInUser(
                isMigrated = parcel.readInt() != 0, // Converts 1 to true, 0 to false
                method = parcel.readString()!!,
                uuid = parcel.readString()!!,
                vpnCredentials = if (parcel.readInt() == 0) null else UserResponse.VPNCredentials.CREATOR.createFromParcel(parcel),
                status = parcel.readString()!!,
                expiryReason = parcel.readString()!!,
                billingCycle = parcel.readString()!!,
                paymentGateway = parcel.readString()!!,
                profileData = if (parcel.readInt() == 0) null else parcelableCreator<UserProfileResponse>().createFromParcel(parcel),
                isPasswordChanged = parcel.readInt() != 0, // Converts 1 to true, 0 to false
                email = parcel.readString(),
                vpnAccounts = if (parcel.readInt() == 0) null else {
                    // The element count is read before the elements and also used as the initial
                    // capacity of the list.
                    val size = parcel.readInt()
                    ArrayList<UserResponse.VpnAccount>(size).apply {
                        repeat(size) {
                            add(UserResponse.VpnAccount.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                isUserUnPaid = parcel.readInt() != 0, // Converts 1 to true, 0 to false
                isMAAutoLoginAllowed = parcel.readInt() != 0, // Converts 1 to true, 0 to false
                isTrial = parcel.readInt()
            )

        }

        /**
         * Called when the platform needs a typed array; every slot starts as null.
         */
        override fun newArray(size: Int): Array<LoggedInUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedInUser> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write each field following the same order as the read method
        parcel.writeInt(if (isMigrated) 1 else 0) // Store Boolean as int
        parcel.writeString(method)
        parcel.writeString(uuid)
        // The 0 or 1 flag tells the reader whether to call the nested creator or return null.
        if (vpnCredentials == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vpnCredentials.writeToParcel(parcel, flags)
        }
        parcel.writeString(status)
        parcel.writeString(expiryReason)
        parcel.writeString(billingCycle)
        parcel.writeString(paymentGateway)
        if (profileData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // profileData is a var, so the null check above does not smart-cast it; that is why ?.
            // is used here and !! is used for vpnAccounts below.
            profileData?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isPasswordChanged) 1 else 0) // Store Boolean as int
        // email may be null; writeString accepts null, and the reader keeps the value without !!.
        parcel.writeString(email)
        if (vpnAccounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, two accounts are written as flag 1, size 2, then two account records.
            parcel.writeInt(vpnAccounts!!.size)
            vpnAccounts!!.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (isUserUnPaid) 1 else 0) // Store isUserUnpaid as int
        parcel.writeInt(if (isMAAutoLoginAllowed) 1 else 0) // Store isMAAutoLoginAllowed as int
        // isTrial is stored as its raw Int, so any value survives the round trip, not only 0 or 1.
        parcel.writeInt(isTrial)
    }

    override fun describeContents(): Int {
        return 0
    }
}
