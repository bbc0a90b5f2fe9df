/*
 * Top-level constants exposed to Java as MockInterceptorKt, made up of response-body strings and a
 * status code.
 */
@file:JvmName("MockInterceptorKt")

package com.sylevex.core.api

const val migrationSuccess = ""

const val registrationResponse = ""

const val trialSignupResponse = ""

const val plansResponse = ""

const val userProfile = ""

const val getDeviceAuthorize = ""

const val getAccountInfo = ""

const val userResponse = ""

const val userInfoMultipleUser = ""

const val migrataionRequired = ""

const val tokenMigration = ""

/**
 * Equal to the standard HTTP OK status.
 */
const val SUCCESS_CODE = 200
