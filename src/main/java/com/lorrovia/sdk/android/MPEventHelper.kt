/*
 * Packs details of an OkHttp request and its response into a flat JSONObject and forwards it to
 * MPAnalyticsManager as an API success, error or failure event. Callers first build the params
 * with one of the buildHttpParams overloads. They may then tag the result with
 * addIsSourceIpToHttpParams or rewrite the client IP with alterClientIpInHttpParams, and finally
 * pass it with the raw response to sendMPEvents. sendMPEvents chooses the event from the response
 * envelope.
 */
package com.lorrovia.sdk.android

import android.text.TextUtils

import com.lorrovia.sdk.android.common.Common
import com.lorrovia.sdk.android.common.Utils
import com.lorrovia.sdk.android.data.model.Envelope

import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

object MPEventHelper {

    /**
     * Each request field is put in its own try, so one failing field does not stop the others. The
     * result is never null, but it may be empty when the request is null and no response or code
     * is given.
     */
    fun buildHttpParams(
        apiRequest: Request?,
        responseCode: Int?,
        response: String?
    ): JSONObject {
        val jParam = JSONObject()

        try {
            if (apiRequest != null) {
                try {
                    jParam.put("Sdk_APIHttpRequestHeader", apiRequest.headers.toString())
                } catch (e: Exception) {
                }

                try {
                    jParam.put("Sdk_APIUrl", apiRequest.url.toString())
                } catch (e: Exception) {
                }


                try {
                    jParam.put("Sdk_APIHttpRequestMethod", apiRequest.method)

                    // GET bodies are never recorded; for other methods the body is stored only
                    // when OkHttp reports one.
                    if (apiRequest.method != "GET" && apiRequest.body != null) {
                        jParam.put(
                            "Sdk_APIHttpRequestBody",
                            Utils.objectToStringSync(apiRequest.body!!)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A null or empty response leaves the key absent rather than storing an empty string.
            if (response != null && !TextUtils.isEmpty(response)) {
                jParam.put("Sdk_APIHttpResponse", response)
            }

            // Any non-null code is stored, including 0.
            if (responseCode != null) {
                jParam.put("Sdk_APIHttpResponseCode", responseCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jParam
    }

    /**
     * JSONObject.put returns the same instance, so this mutates the caller's object and returns
     * it.
     */
    @Throws(JSONException::class)
    fun addIsSourceIpToHttpParams(httpParams: JSONObject, isSourceIP: Boolean): JSONObject {
        return httpParams.put("Sdk_IsSourceIP", isSourceIP)
    }

    /**
     * Picks the event from the parsed Envelope header. For example, header code 1 sends a success
     * event, and header code 3 sends an error event carrying 3 and the header message. A valid
     * object with no header sends error 5081, and a string that fails Common.isValidJsonObject
     * sends error 5074.
     */
    fun sendMPEvents(jsonString: String?, httpParams: JSONObject) {
        if (Common.isValidJsonObject(jsonString)) {
            val envelope: Envelope<*>? = Common.getObjectFromGSON(jsonString, Envelope::class.java)
            if (envelope != null && envelope.header != null && envelope.header.code == 1) {
                try {
                    publishApiSuccessEvent(
                        ConnectionDetails.getConnectionDetails(),
                        httpParams
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (envelope != null && envelope.header != null) {
                try {
                    publishApiErrorEvent(
                        ConnectionDetails.getConnectionDetails(),
                        httpParams,
                        envelope.header.code,
                        envelope.header.message
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    publishApiErrorEvent(
                        ConnectionDetails.getConnectionDetails(),
                        httpParams,
                        5081,
                        Errors.getErrorMessage(5081)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } else {
            try {
                publishApiErrorEvent(
                    ConnectionDetails.getConnectionDetails(),
                    httpParams,
                    5074,
                    Errors.getErrorMessage(5074)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Same as the other overload, except that a non-empty params string is recorded as the body in
     * preference to the request body. The method is put in its own try here, so a failure there
     * does not block the body.
     */
    fun buildHttpParams(
        apiRequest: Request?,
        responseCode: Int?,
        params: String?,
        response: String?
    ): JSONObject {
        val jParam = JSONObject()

        try {
            if (apiRequest != null) {
                try {
                    jParam.put("Sdk_APIHttpRequestHeader", apiRequest.headers.toString())
                } catch (e: Exception) {
                }

                try {
                    jParam.put("Sdk_APIUrl", apiRequest.url.toString())
                } catch (e: Exception) {
                }


                try {
                    jParam.put("Sdk_APIHttpRequestMethod", apiRequest.method)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // TextUtils.isEmpty is true for both null and empty, so for a POST with params
                    // "" the request body is read instead.
                    if (!TextUtils.isEmpty(params)) {
                        jParam.put(
                            "Sdk_APIHttpRequestBody",
                            params
                        )
                    } else if (apiRequest.method != "GET" && apiRequest.body != null) {
                        jParam.put(
                            "Sdk_APIHttpRequestBody",
                            Utils.objectToStringSync(apiRequest.body!!)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (response != null && !TextUtils.isEmpty(response)) {
                jParam.put("Sdk_APIHttpResponse", response)
            }

            if (responseCode != null) {
                jParam.put("Sdk_APIHttpResponseCode", responseCode)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jParam
    }

    /**
     * Follows Sdk_APIHttpResponse, then body, then ip, and sets client_ip. A missing key or
     * non-JSON text throws, and the catch returns httpParams untouched. Because httpParams is
     * written only in the last step, a failure never leaves it half-changed.
     */
    fun alterClientIpInHttpParams(httpParams: JSONObject, alteredIP: String): JSONObject {
        return try {
            val responseString = httpParams.getString("Sdk_APIHttpResponse")
            val responseJson = JSONObject(responseString)

            val bodyJson = responseJson.getJSONObject("body")
            val ipJson = bodyJson.getJSONObject("ip")

            ipJson.put("client_ip", alteredIP)

            httpParams.put("Sdk_APIHttpResponse", responseJson.toString())
        } catch(e: Exception) {
            httpParams
        }
    }

    /**
     * Only JSONException is caught here; other exceptions reach the catch in sendMPEvents.
     */
    private fun publishApiSuccessEvent(
        connectionDetails: ConnectionDetails,
        jsonObject: JSONObject
    ) {
        try {
            MPAnalyticsManager.trackApiSuccessEvent(connectionDetails, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()

        }

    }

    /**
     * Public, so it can also be called without sendMPEvents; only JSONException is swallowed.
     */
    fun publishApiErrorEvent(
        connectionDetails: ConnectionDetails?,
        jsonObject: JSONObject?,
        code: Int,
        message: String?
    ) {
        try {
            MPAnalyticsManager.trackApiErrorEvent(
                connectionDetails,
                jsonObject,
                code,
                message
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Not reached from sendMPEvents; like the error path, it swallows only JSONException.
     */
    fun publishApiFailureEvent(
        connectionDetails: ConnectionDetails?,
        jsonObject: JSONObject?,
        code: Int,
        message: String?
    ) {
        try {
            MPAnalyticsManager.trackApiFailureEvent(
                connectionDetails,
                jsonObject,
                code,
                message
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

}
