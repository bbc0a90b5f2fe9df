/*
 * Models the account profile read from JSON. Gson maps the snake_case keys through SerializedName,
 * and Parcelize generates the Parcelable code so the profile can be passed between Android
 * components. Core billing and identity fields are non-null and read-only. The referral, renewal,
 * outcome, VPN username and trial fields are nullable and mutable. Its one method turns the
 * profile plus an outside password into a LoggedInUser, returned inside a PasswordRequired
 * conversion result.
 */
package com.sylevex.core.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class UserProfileResponse(
    @SerializedName("client_id")
    val clientId: Int,
    
    @SerializedName("client_name")
    val clientName: String,
    
    @SerializedName("email")
    val email: String,
    
    @SerializedName("phone_number")
    val phoneNumber: String,
    
    @SerializedName("signup_date")
    val signupDate: String,
    
    @SerializedName("billing_cycle")
    val billingCycle: String,
    
    @SerializedName("expiry_date")
    val expiryDate: String,
    
    @SerializedName("billing_plan")
    val billingPlan: String,
    
    @SerializedName("status")
    val status: String,
    
    @SerializedName("client_type")
    val clientType: String,
    
    @SerializedName("grace_period")
    val gracePeriod: Int,
    
    @SerializedName("days_remaining")
    val daysRemaining: Int,
    
    @SerializedName("hosting_id")
    val hostingID: String,
    
    @SerializedName("payment_gateway")
    val paymentGateway: PaymentGateway,
    
    @SerializedName("active_addons")
    var activeAddons: List<ActiveAddon>,
    
    @SerializedName("referral_link")
    var referralLink: String?,
    
    @SerializedName("renewal_invoice_generated")
    var renewalInvoiceGenerated: Int?,
    
    @SerializedName("desired_outcome")
    var desiredOutcome: Int?,
    
    @SerializedName("vpn_username")
    var vpnusername: String?,
    
    @SerializedName("is_trial")
    var isTrial: Int?
):Parcelable{

     /**
      * Builds a LoggedInUser from this profile plus a password supplied by the caller. The
      * method is the literal "email", the uuid is empty, and isUserUnPaid is always true.
      */
     fun convertToLoggedInUser(password: String) : UserResponse.ConversionResult {
        // The username may be null because vpn_username is optional, and the password comes only
        // from the caller since the profile holds none.
        val vpnCredentials = UserResponse.VPNCredentials(vpnusername, password)
        // isMigrated is fixed at true and vpnAccounts starts empty; a missing is_trial becomes 0.
        val user = LoggedInUser(
            isMigrated = true,
            method = "email",
            uuid =  "",
            vpnCredentials = vpnCredentials,
            status = status ?: "",
            expiryReason = expiryDate ?: "",
            billingCycle = billingCycle ?: "",
            paymentGateway = paymentGateway.name ?: "",
            vpnAccounts = arrayListOf(),
            email = email ?: "",
            isUserUnPaid = true,
            isTrial = isTrial ?: 0
        )

        // Only the PasswordRequired case of ConversionResult is ever produced here, wrapping the
        // user built above.
        return UserResponse.ConversionResult.PasswordRequired(user)

    }
}
