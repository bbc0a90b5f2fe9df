/*
 * Retrofit declarations for the account, support, push-token, plan and notification endpoints,
 * with each path taken from a constant in DialerApiKt. Every call is a suspend function, so it
 * must run in a coroutine. Each returns a Response wrapping an Envelope, so non-2xx statuses come
 * back as a Response rather than an exception. Form-encoded calls send the map as fields, and body
 * calls serialize it with the configured converter. GET and DELETE calls spread the map into the
 * query string.
 */
package com.sylevex.core.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

import com.sylevex.core.data.ReferAFriendResponse
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.CreateTicketResponse
import com.sylevex.core.model.ExperimentResponse
import com.sylevex.core.model.FirestoreToken
import com.sylevex.core.model.IpAddress
import com.sylevex.core.model.OtherDevices
import com.sylevex.core.model.PortForwardingModel
import com.sylevex.core.model.SignUpResponse
import com.sylevex.core.model.StorePlansResponse
import com.sylevex.core.model.TokenMigrationResponse
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.core.model.UserResponse

import java.util.HashMap

interface DialerApi {

  /**
   * FieldMap values are sent as form fields.
   */
  @FormUrlEncoded
  @POST(URL_LOGIN)
  suspend fun login(@FieldMap params: HashMap<String, Any>): Response<Envelope<UserResponse>>

  @FormUrlEncoded
  @POST(URL_SIGN_UP)
  suspend fun signUp(@FieldMap params: HashMap<String, Any>): Response<Envelope<SignUpResponse>>

  /**
   * Envelope<Any> leaves the body untyped, so only the header is read as typed data.
   */
  @FormUrlEncoded
  @POST(URL_VERIFY_EMAIL)
  suspend fun verifyEmail(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @FormUrlEncoded
  @POST(URL_MIGRATE_TO_FA)
  suspend fun migrateToFA(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @FormUrlEncoded
  @POST(URL_RESEND_CODE)
  suspend fun resendVerificationCode(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @FormUrlEncoded
  @POST(URL_ZENDESK)
  suspend fun createTicketInZendesk(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  /**
   * Unlike the Zendesk call above, this sends the map as a request body through the configured
   * converter rather than as form fields.
   */
  @POST(URL_CREATE_TICKET)
  suspend fun createTicketInSupport(@Body params: HashMap<String, Any>): Response<Envelope<CreateTicketResponse>>

  @FormUrlEncoded
  @POST(URL_IMPORT_TOKEN)
  suspend fun migrateToken(@FieldMap params: HashMap<String, Any>): Response<Envelope<TokenMigrationResponse>>

  @FormUrlEncoded
  @POST(URL_FIRESTORE)
  suspend fun firestoreToken(@FieldMap params: HashMap<String, Any>): Response<Envelope<FirestoreToken>>

  /**
   * Create, update and delete all use URL_CREATE_FCM_TOKEN and differ only by HTTP verb, so the
   * server tells them apart by method.
   */
  @POST(URL_CREATE_FCM_TOKEN)
  suspend fun createPushToken(@Body params: HashMap<String, Any>): Response<Envelope<Any>>

  @PUT(URL_CREATE_FCM_TOKEN)
  suspend fun updatePushToken(@Body params: HashMap<String, Any>): Response<Envelope<Any>>

  /**
   * DELETE carries no body here, so any identifying data must go in the query map.
   */
  @DELETE(URL_CREATE_FCM_TOKEN)
  suspend fun deletePushToken(@QueryMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @FormUrlEncoded
  @POST(URL_PUSH_REGISTER)
  suspend fun registerPushToken(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  /**
   * GET calls turn each map value into a string and append it as a query parameter.
   */
  @GET(URL_PROFILE)
  suspend fun getProfile(@QueryMap params: HashMap<String, Any>): Response<Envelope<UserProfileResponse>>

  @GET(URL_SETUP_OTHER_DEVICES)
  suspend fun setupOtherDevices(@QueryMap params: HashMap<String, Any>): Response<Envelope<OtherDevices>>

  @GET(URL_PAYMENT_PLANS)
  suspend fun getStorePlans(@QueryMap params: HashMap<String, Any>): Response<Envelope<StorePlansResponse>>

  /**
   * Registers a purchase and answers with the same body type that login returns.
   */
  @POST(URL_PAYMENT_PLAY_STORE)
  suspend fun registerSubscription(@Body params: HashMap<String, Any>): Response<Envelope<UserResponse>>

  @GET(URL_IP_ADDRESS)
  suspend fun ipAddress(@QueryMap params: HashMap<String, Any>): Response<Envelope<IpAddress>>

  /**
   * customerId replaces the {Id} placeholder in REFER_A_FRIEND, and Retrofit URL-encodes it, so a
   * value containing a slash stays one path segment.
   */
  @GET(REFER_A_FRIEND)
  suspend fun fetchReferLink(@Path("Id") customerId: String): Response<Envelope<ReferAFriendResponse>>

  @GET(URL_PORT_FORWARDING)
  suspend fun portForwarding(@QueryMap params: HashMap<String, Any>): Response<Envelope<PortForwardingModel>>

  @GET(URL_ACCOUNT_INFO)
  suspend fun getAccountInfo(@QueryMap params: HashMap<String, Any>): Response<Envelope<AccountInfo>>

  @FormUrlEncoded
  @POST(URL_DESIRED_OUT_COME)
  suspend fun setDesiredOutCome(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @GET(URL_EXPERIMENTS)
  suspend fun userExperiment(@QueryMap params: HashMap<String, Any>): Response<Envelope<ExperimentResponse>>

  @FormUrlEncoded
  @POST(URL_NOTIFICATION_AS_READ)
  suspend fun markNotificationAsRead(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

  @FormUrlEncoded
  @POST(URL_NOTIFICATION_DELETE)
  suspend fun deleteNotification(@FieldMap params: HashMap<String, Any>): Response<Envelope<Any>>

}
