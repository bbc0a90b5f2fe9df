/*
 * Relative endpoint paths used by DialerApi. Because they have no leading slash, they resolve
 * under the base URL's path, and JvmName exposes them to Java as DialerApiKt.
 */
@file:JvmName("DialerApiKt")

package com.sylevex.core.api

  /**
   * Points to a text file rather than an API call, relative to the same base.
   */
  const val URL_FALLBACK_DOMAINS = "Acme/android/base_urls.txt"

  const val URL_LOGIN = "Acme/user/login/v2"
  const val URL_SIGN_UP = "Acme/user/signup/v3"
  const val URL_VERIFY_EMAIL = "Acme/user/verifyemail/v3"
  const val URL_MIGRATE_TO_FA = "Acme/user/migrateemail/v3"
  const val URL_RESEND_CODE = "Acme/user/resendverificationcode/v3"
  const val URL_ZENDESK = "Acme/user/zendeskticket"
  const val URL_CREATE_TICKET = "Acme/ticket/create"
  /**
   * Version suffixes such as /v3 are part of each string, so changing a version means editing the
   * constant.
   */
  const val URL_PROFILE ="Acme/user/profile"
  const val URL_SETUP_OTHER_DEVICES ="Acme/device"
  const val URL_IP_ADDRESS = "Acme/user/ipaddress"
  const val REFER_A_FRIEND = "Acme/refer-a-friend/{Id}"
  const val URL_IMPORT_TOKEN = "Acme/user/importtoken"
  const val URL_FIRESTORE = "Acme/user/firestoretoken/v3"
  /**
   * Shared by the create, update and delete push-token calls.
   */
  const val URL_CREATE_FCM_TOKEN = "Acme/user/device/token"
  const val URL_PUSH_REGISTER = "Acme/push/register/v3"

  // payment
  const val URL_PAYMENT_PLAY_STORE = "Acme/subscription/create"
  const val URL_PAYMENT_PLANS = "Acme/products/plans"

  const val URL_PORT_FORWARDING = "Acme/user/portforwarding/v3"
  const val URL_ACCOUNT_INFO = "Acme/vpn/account/password"

  const val URL_DESIRED_OUT_COME = "Acme/user/setdesiredoutcome/v3"
  const val URL_EXPERIMENTS = "Acme/user/experiments/v3"

  const val URL_NOTIFICATION_AS_READ = "Acme/notification/markread/v3"
  const val URL_NOTIFICATION_DELETE = "Acme/notification/delete/v3"
