// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx), which Maven Central does not serve: the
// entry object the app's Firebase calls start from.
package com.google.firebase.ktx

object Firebase
