/*
 * Models a user payload whose fields are matched to JSON keys through Gson's SerializedName, and
 * turns it into a LoggedInUser wrapped in a ConversionResult that tells the caller how to go on.
 * The three conversion methods treat the first VPN account as the primary one and copy its status,
 * billing, gateway and trial fields. They differ in where the password comes from: a value passed
 * in by the caller, or the account secret decrypted through AppSettings. The nested account and
 * credential classes implement Parcelable by hand, so each parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.sylevex.core.model

import config.AppSettings
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName

data class UserResponse(
	@SerializedName("client_id") val clientId: String,
	@SerializedName("method") val method: String,
	@SerializedName("uuid") val uuid: String,
	@SerializedName("vpn_usernames") val vpnAccounts: MutableList<VpnAccount>,
){
	data class VpnAccount (
		@SerializedName("expiry_date") val expiryDate: String,
		@SerializedName("billing_cycle") val billingCycle: String,
		@SerializedName("payment_gateway") val paymentGateway: String,
		@SerializedName("status") val status: String,
		@SerializedName("expiry_reason") val expiryReason: String,
		@SerializedName("hosting_id") val hostingId: String,
		@SerializedName("username") val username: String,
		@SerializedName("secret") val secret: String? = "",
		@SerializedName("checked") var checked: Boolean = false,
		@SerializedName("is_trial") val isTrial: Int = 0
	) : Parcelable {
		/**
		 * Reads in the same order as writeToParcel. The seven leading strings are asserted
		 * non-null, so a parcel holding null there throws, while secret may come back null. Any
		 * nonzero int restores checked as true.
		 */
		constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString()!!,
			parcel.readString(),
			parcel.readInt() != 0,
			parcel.readInt()
		)

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(expiryDate)
			dest.writeString(billingCycle)
			dest.writeString(paymentGateway)
			dest.writeString(status)
			dest.writeString(expiryReason)
			dest.writeString(hostingId)
			dest.writeString(username)
			dest.writeString(secret)
			// The Boolean is written as an int, 1 or 0, and the parcel constructor reads it back
			// with a nonzero test.
			dest.writeInt(if (checked) 1 else 0)
			dest.writeInt(isTrial)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<VpnAccount> {
			override fun createFromParcel(parcel: Parcel): VpnAccount {
				return VpnAccount(parcel)
			}

			override fun newArray(size: Int): Array<VpnAccount?> {
				return arrayOfNulls(size)
			}
		}
	}

	data class VPNCredentials(
		@SerializedName("username") var username: String?,
		@SerializedName("password") var password: String?,
	) : Parcelable {
		constructor(parcel: Parcel) : this(
			parcel.readString(),
			parcel.readString()
		)

		/**
		 * A null username or password is passed on to the SDK credentials as an empty string.
		 */
		fun toAtomVpnCredentials() : com.lorrovia.sdk.android.VPNCredentials {
			return com.lorrovia.sdk.android.VPNCredentials(username ?: "", password ?: "")
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(username)
			dest.writeString(password)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<VPNCredentials> {
			override fun createFromParcel(parcel: Parcel): VPNCredentials {
				return VPNCredentials(parcel)
			}

			override fun newArray(size: Int): Array<VPNCredentials?> {
				return arrayOfNulls(size)
			}
		}
	}

	fun convertToLoggedInUser(password: String): ConversionResult {
		val primaryAccount = vpnAccounts.firstOrNull()
		
		val loggedInUser = LoggedInUser(
			isMigrated = true,
			method = method,
			uuid = uuid,
			vpnCredentials = VPNCredentials(
				username = primaryAccount?.username ?: "not found",
				password = password
			),
			status = primaryAccount?.status ?:"not found",
			expiryReason = primaryAccount?.expiryReason?: "not found",
			billingCycle = primaryAccount?.billingCycle ?: "not found",
			paymentGateway = primaryAccount?.paymentGateway ?: "not found",
			vpnAccounts = vpnAccounts,
			isTrial = primaryAccount?.isTrial ?: 0
		)

		// Branch order matters: the empty-list and multiple-account checks run before method is
		// looked at.
		return when {
			// With no accounts the result is an unpaid user with no credentials and no account
			// list. The loggedInUser built above, filled with "not found", is not used in this
			// case.
			vpnAccounts.isEmpty() -> {
				ConversionResult.Success.UnPaidUser(
					LoggedInUser(
						isMigrated = true,
						method = method,
						uuid = uuid,
						vpnCredentials = null,
						status = "",
						expiryReason = "",
						billingCycle = "",
						paymentGateway = "",
						vpnAccounts = null,
						isUserUnPaid = true,
						isTrial = 0
					)
				)
			}
			// More than one account is an error that still carries loggedInUser built from the
			// first account. For example, two accounts with method "username" yield this error,
			// not PaidUser.
			vpnAccounts.size > 1 -> ConversionResult.Error.MultipleCredentialsFound(
				loggedInUser,
				2132017612
			)
			// Exactly one account remains here. Method "username" gives a paid user whose password
			// is the argument; any other method returns PasswordRequired so the caller can ask for
			// one.
			method == "username" -> ConversionResult.Success.PaidUser(loggedInUser)
			else -> ConversionResult.PasswordRequired(loggedInUser)
		}
	}


	sealed class ConversionResult {
		sealed class Success : ConversionResult() {
			data class PaidUser(val loggedInUser: LoggedInUser) : Success()
			data class UnPaidUser(val loggedInUser: LoggedInUser) : Success()
		}
		data class PasswordRequired(val loggedInUser: LoggedInUser) : ConversionResult()
		/**
		 * Error subtypes carry the user together with a string resource id for the message.
		 */
		sealed class Error(open val loggedInUser: LoggedInUser, @StringRes open val message: Int): ConversionResult() {
			data class MultipleCredentialsFound(override val loggedInUser: LoggedInUser, @StringRes override val message: Int): Error(loggedInUser, message)
		}
	}

	/**
	 * Needs a non-empty vpnAccounts, since first() throws NoSuchElementException otherwise. The
	 * password is the first account's secret decrypted through decryptKey. Email and the
	 * auto-login flag carry over from user, falling back to "" and false when user is null.
	 */
	fun convertToRegisteredUser(decryptKey: AppSettings, user: LoggedInUser?): ConversionResult {
		val account = vpnAccounts.first()
		return ConversionResult.Success.PaidUser(
			LoggedInUser(
				isMigrated = true,
				method = method,
				uuid = uuid,
				vpnCredentials = VPNCredentials(
					username = account.username,
					password = decryptKey.decrypt(account.secret)
				),
				status = account.status,
				expiryReason = account.expiryReason,
				billingCycle = account.billingCycle,
				paymentGateway = account.paymentGateway,
				vpnAccounts = vpnAccounts,
				email = user?.email ?: "",
				isUserUnPaid = false,
				isMAAutoLoginAllowed = user?.isMAAutoLoginAllowed ?: false,
				isTrial = account.isTrial
			)
		)
	}

	/**
	 * Works like convertToRegisteredUser, including the non-empty precondition, but takes the
	 * password from the caller and does not set isUserUnPaid.
	 */
	fun convertToUpgradedUser(password: String, user: LoggedInUser?): ConversionResult {
		val account = vpnAccounts.first()
		return ConversionResult.Success.PaidUser(
			LoggedInUser(
				isMigrated = true,
				method = method,
				uuid = uuid,
				vpnCredentials = VPNCredentials(
					username = account.username,
					password = password
				),
				status = account.status,
				expiryReason = account.expiryReason,
				billingCycle = account.billingCycle,
				paymentGateway = account.paymentGateway,
				vpnAccounts = vpnAccounts,
				email = user?.email ?: "",
				isMAAutoLoginAllowed = user?.isMAAutoLoginAllowed ?: false,
				isTrial = account.isTrial
			)
		)
	}
}
