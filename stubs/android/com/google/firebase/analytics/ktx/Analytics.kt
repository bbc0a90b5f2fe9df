// Stand-in for firebase-analytics-ktx's Firebase.analytics, which Maven Central does not serve: hands back one
// in-memory FirebaseAnalytics stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance
