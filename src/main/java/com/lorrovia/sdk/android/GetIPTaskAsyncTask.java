package com.lorrovia.sdk.android;

import android.os.AsyncTask;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * Resolves a host name to its IP address off the main thread and hands the address (null when it
 * can't be resolved) to the callback. With IPv4-only DNS, only a non-loopback IPv4 address counts.
 */
public class GetIPTaskAsyncTask extends AsyncTask<String, String, String> {

    public interface GetIPTaskInterface {
        void onSuccess(String ip);
    }

    private final String host;
    private final boolean isIPv4SupportedDNS;
    private final GetIPTaskInterface callback;

    public GetIPTaskAsyncTask(String host, boolean isIPv4SupportedDNS, GetIPTaskInterface callback) {
        this.host = host;
        this.isIPv4SupportedDNS = isIPv4SupportedDNS;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            InetAddress address = InetAddress.getByName(host);
            if (isIPv4SupportedDNS && (address.isLoopbackAddress() || !(address instanceof Inet4Address))) {
                return null;
            }
            return address.getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ip) {
        if (callback != null) {
            callback.onSuccess(ip);
        }
    }
}
