/*
 * OkHttp interceptor that throws IllegalAccessError on each request, and as an Error it escapes
 * catch (Exception) blocks.
 */
package com.sylevex.core.api

import okhttp3.Interceptor
import okhttp3.Response

class MockInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain) : Response {
    throw IllegalAccessError("MockInterceptor is only meant for Testing Purposes and bound to be used only with devStaging mode")
  }
}
