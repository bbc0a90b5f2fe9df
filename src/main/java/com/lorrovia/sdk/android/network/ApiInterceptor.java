package com.lorrovia.sdk.android.network;

import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.MPEventHelper;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports every SDK API call to analytics: its outcome from the reply's envelope, or the failure
 * when no reply came.
 */
public class ApiInterceptor implements Interceptor {

    @Inject
    public ApiInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            MPEventHelper.INSTANCE.publishApiFailureEvent(ConnectionDetails.getConnectionDetails(),
                    MPEventHelper.INSTANCE.buildHttpParams(request, null, null), 5029, Errors.getErrorMessage(5029));
            throw e;
        }
        // A copy of the body is read, so the caller still gets the whole reply.
        String body = response.peekBody(Long.MAX_VALUE).string();
        MPEventHelper.INSTANCE.sendMPEvents(body, MPEventHelper.INSTANCE.buildHttpParams(request, response.code(), body));
        return response;
    }
}
