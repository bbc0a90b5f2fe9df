package com.lorrovia.sdk.android.internetavailabilitychecker

import android.content.Context

/**
 * The SDK's one connectivity checker, made by init.
 */
class InternetAvailabilityChecker private constructor(private val context: Context) {

    companion object {
        private var instance: InternetAvailabilityChecker? = null

        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                instance = InternetAvailabilityChecker(context.applicationContext)
            }
        }

        @JvmStatic
        fun getInstance(): InternetAvailabilityChecker {
            return instance ?: throw IllegalStateException("InternetAvailabilityChecker.init() has not run")
        }
    }
}
