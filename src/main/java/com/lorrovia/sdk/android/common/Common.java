/*
 * Static helpers for the SDK: Gson serialisation and parsing, the app's shared preferences, file
 * and asset reading, timestamps, address checks and reachability probes. getVpnPropertiesParam and
 * its WireGuard variant turn a VPNProperties selection into the string-keyed map of request
 * parameters, and small predicates over the three protocol slots decide which keys go in. The
 * internet check is a chain of probes: a local connectivity query, then, in the five-argument
 * form, a ping, then up to three HTTP URLs. Each probe runs on background threads and answers 0 or
 * 1 to a main-looper Handler, which either starts the next probe or reports to
 * ConnectivityInterface. The static deviceType set through setDeviceType drives
 * getDeviceModelAndroid, and timestamps passed to the time-difference methods must be in the
 * format getCurrentTime produces.
 */
package com.lorrovia.sdk.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.IApiUrlModel;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.IPTranslation;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import de.blinkt.openvpn.core.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Common helper methods used across the SDK.
 */
public class Common {
    /**
     * Returned by getDeviceModelAndroid whenever the stored device type is not "androidtv".
     */
    public static final String DEVICE_TYPE_ANDROID = "android";
    public static final String API_URLS = "API_URLS";
    /**
     * Process-wide and mutable with no synchronisation; it stays null until setDeviceType is
     * called, and while null getDeviceModelAndroid reports plain "android".
     */
    private static String deviceType = null;
    /**
     * PEM certificate text carrying the "[[INLINE]]" marker in front of the BEGIN line, kept with
     * that prefix and the embedded newlines exactly as written.
     */
    public static final String CA_ATOM_LINUX = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
            "MIIE6DCCA9CgAwIBAgIJAMjXFoeo5uSlMA0GCSqGSIb3DQEBCwUAMIGoMQswCQYD\n" +
            "VQQGEwJISzEQMA4GA1UECBMHQ2VudHJhbDELMAkGA1UEBxMCSEsxGDAWBgNVBAoT\n" +
            "D1NlY3VyZS1TZXJ2ZXJDQTELMAkGA1UECxMCSVQxGDAWBgNVBAMTD1NlY3VyZS1T\n" +
            "ZXJ2ZXJDQTEYMBYGA1UEKRMPU2VjdXJlLVNlcnZlckNBMR8wHQYJKoZIhvcNAQkB\n" +
            "FhBtYWlsQGhvc3QuZG9tYWluMB4XDTE2MDExNTE1MzQwOVoXDTI2MDExMjE1MzQw\n" +
            "OVowgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdDZW50cmFsMQswCQYDVQQHEwJI\n" +
            "SzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQswCQYDVQQLEwJJVDEYMBYGA1UE\n" +
            "AxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9TZWN1cmUtU2VydmVyQ0ExHzAd\n" +
            "BgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW4wggEiMA0GCSqGSIb3DQEBAQUA\n" +
            "A4IBDwAwggEKAoIBAQDluufhyLlyvXzPUL16kAWAdivl1roQv3QHbuRshyKacf/1\n" +
            "Er1JqEbtW3Mx9Fvr/u27qU2W8lQI6DaJhU2BfijPe/KHkib55mvHzIVvoexxya26\n" +
            "nk79F2c+d9PnuuMdThWQO3El5a/i2AASnM7T7piIBT2WRZW2i8RbfJaTT7G7LP7O\n" +
            "pMKIV1qyBg/cWoO7cIWQW4jmzqrNryIkF0AzStLN1DxvnQZwgXBGv0CwuAkfQuNS\n" +
            "Lu0PQgPp0PhdukNZFllv5D29IhPr0Z+kwPtrAgPQo+lHlOBHBMUpDT4XChTPeAvM\n" +
            "aUSBsqmonAE8UUHEabWrqYN/kWNHCNkYXMkiVmK1AgMBAAGjggERMIIBDTAdBgNV\n" +
            "HQ4EFgQU456ijsFrYnzHBShLAPpOUqQ+Z2cwgd0GA1UdIwSB1TCB0oAU456ijsFr\n" +
            "YnzHBShLAPpOUqQ+Z2ehga6kgaswgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdD\n" +
            "ZW50cmFsMQswCQYDVQQHEwJISzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQsw\n" +
            "CQYDVQQLEwJJVDEYMBYGA1UEAxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9T\n" +
            "ZWN1cmUtU2VydmVyQ0ExHzAdBgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW6C\n" +
            "CQDI1xaHqObkpTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCvga2H\n" +
            "MwOtUxWH/inL2qk24KX2pxLg939JNhqoyNrUpbDHag5xPQYXUmUpKrNJZ0z+o/Zn\n" +
            "NUPHydTSXE7Z7E45J0GDN5E7g4pakndKnDLSjp03NgGsCGW+cXnz6UBPM5FStFvG\n" +
            "dDeModeSUyoS9fjk+mYROvmiy5EiVDP91sKGcPLR7Ym0M7zl2aaqV7bb98HmMoBO\n" +
            "xpeZQinof67nKrCsgz/xjktWFgcmPl4/PQSsmqQD0fTtWxGuRX+FzwvF2OCMCAJg\n" +
            "p1RqJNlk2g50/kBIoJVPPCfjDFeDU5zGaWGSQ9+z1L6/z7VXdjUiHL0ouOcHwbiS\n" +
            "4ZjTr9nMn6WdAHU2\n" +
            "-----END CERTIFICATE-----";
    /**
     * A second PEM certificate held in the same prefixed, newline-joined form as the one above.
     */
    public static final String CA_ATOM_WINDOWS = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
            "MIIEoTCCA4mgAwIBAgIJANysBdFD6U2oMA0GCSqGSIb3DQEBBQUAMIGRMQswCQYD\n" +
            "VQQGEwJISzELMAkGA1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQK\n" +
            "EwdQdXJlVlBOMQswCQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UE\n" +
            "KRMHUHVyZVZQTjEfMB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjAeFw0x\n" +
            "NDA0MTAwNzI5NDlaFw0yNDA0MDcwNzI5NDlaMIGRMQswCQYDVQQGEwJISzELMAkG\n" +
            "A1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQKEwdQdXJlVlBOMQsw\n" +
            "CQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UEKRMHUHVyZVZQTjEf\n" +
            "MB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjCCASIwDQYJKoZIhvcNAQEB\n" +
            "BQADggEPADCCAQoCggEBAJYqtUkQTlf/pHcGXuuII8S3pfI0fwFbs7l/1RP3nX3n\n" +
            "v1vyuvLi7h0jWsgJU0XM7LJywiRFJ8zsMLH7KZnIg7bscb50GY75WIq7C2NnWnnS\n" +
            "7zzyCCm2XD/2xZPym2lVRytpnWJbpemSS6Hdz7xI3q2FmixuBa1t5FeKsXfeaGGg\n" +
            "+ohwLvamnGHJYUYu3Nu0EWVzzy5wgT0c2C5jleGxl3kxRimD8FpnlAVdqyt0ib/f\n" +
            "f9XanaotSopIHUZmpYjT+udRC2+harlNKvOXYgDRl1mpimCvlzEWpZAo8dyBCxWl\n" +
            "xlBIT8OA8rimGi1XviknuOlWu2cGi13Ug8mCG0MjOQ0CAwEAAaOB+TCB9jAdBgNV\n" +
            "HQ4EFgQUt+1vJ2X2ho12PUDhdo2CsSHYXbYwgcYGA1UdIwSBvjCBu4AUt+1vJ2X2\n" +
            "ho12PUDhdo2CsSHYXbahgZekgZQwgZExCzAJBgNVBAYTAkhLMQswCQYDVQQIEwJI\n" +
            "SzERMA8GA1UEBxMISG9uZ0tvbmcxEDAOBgNVBAoTB1B1cmVWUE4xCzAJBgNVBAsT\n" +
            "AklUMRAwDgYDVQQDEwdQdXJlVlBOMRAwDgYDVQQpEwdQdXJlVlBOMR8wHQYJKoZI\n" +
            "hvcNAQkBFhBtYWlsQGhvc3QuZG9tYWluggkA3KwF0UPpTagwDAYDVR0TBAUwAwEB\n" +
            "/zANBgkqhkiG9w0BAQUFAAOCAQEAAhLQQmkKWJdyGqgMSKOWXSKN2WXTDjIdb9bK\n" +
            "Q8uHeq0LYCcPoRh8VYJg2X4UWR/KO9pKaG+iZJw4Jqz4GQJjjJLKHfsWwj790ay0\n" +
            "7U5KT08qmxFaxZUYn663H9b0+Zud1spTsTJjVe1eoRk6IDbbB4OMUzN9zyWEn6er\n" +
            "xi6llIAjQX1qtlBQasmTAbRtbSsCsZAxL2kXysULIdLrQP0iTgMQqqkv5zvpdEKN\n" +
            "3ciKCd8OHEhHOlAwA0/DNy3dg3Et0F2hNMDJhqMpxXsbKtGJ/rzGXQF2geEVzLZA\n" +
            "o42I1wBOSZLTX1fO1gl3gAGS9aYg5o31rrpBKzQewitJgIuc+Q==\n" +
            "-----END CERTIFICATE-----";

    /**
     * Returns normally for any HTTP response, including 4xx and 5xx, and throws only when no
     * response can be obtained, which is how the probe threads tell reachable from unreachable.
     */
    public static void checkUrlReachable(String url) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url).openConnection());
        try {
            urlConnection.setRequestMethod("GET");
            // Asks the server to close the socket after this one exchange, because the connection
            // is opened only to probe and is disconnected in the finally block.
            urlConnection.setRequestProperty("Connection", "close");
            // Only the connect phase is bounded to one second; the caller's own timeout in
            // isNetworkAvailable is tracked separately by its polling loop.
            urlConnection.setConnectTimeout(1000); //configure the timeout according to your needs
            urlConnection.connect();
            // Reading the status code is what forces the request to complete; the 200–399 range
            // only selects the debug log line and does not change the outcome.
            int resCode = urlConnection.getResponseCode();
            if (resCode >= 200 && resCode <= 399) {
                Timber.d("Internet is Available");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // For error statuses getInputStream itself throws; that is swallowed here so cleanup
            // never masks the result or the exception rethrown above.
            try {
                if (urlConnection.getInputStream() != null)
                    urlConnection.getInputStream().close();
            } catch (Exception ignored) {
            }
            urlConnection.disconnect();
        }
    }

    /**
     * Reads the stream line by line and appends "\n" after every line, so "a\r\nb" becomes
     * "a\nb\n". Closing the reader also closes the stream passed in.
     */
    public static String convertStreamToString(java.io.InputStream is) throws Exception {
        java.io.BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Returns null for a null or empty list. Otherwise the array's component type is the runtime
     * class of the first element, so [1, 2] gives Integer[].
     */
    public static <E> E[] arrayListToArray(List<E> arrayList) {
        if (arrayList == null || arrayList.size() < 1)
            return null;
        E[] objectArray = null;
        try {
            // If the first element is null, or a later element is not an instance of the first
            // one's class (an Integer followed by a Double), an exception is thrown and the catch
            // below turns it into null.
            objectArray = (E[]) Array.newInstance(arrayList.get(0).getClass(), arrayList.size());
            for (int i = 0; i < arrayList.size(); i++)
                Array.set(objectArray, i, arrayList.get(i));
        } catch (Exception e) {
            return null;
        }
        return objectArray;
    }

    /**
     * Formats the device's supported ABIs in Arrays.toString style, for example "[arm64-v8a,
     * armeabi-v7a]".
     */
    public static String getABI() {
        try {
            return Arrays.toString(Build.SUPPORTED_ABIS);
        } catch (Exception e) {
            // The failure value is the four-letter text "null", not a null reference.
            return "null";
        }
    }

    /**
     * The pattern here must stay identical to the one parsed by getTimesDifferenceInDouble and
     * getTimesDifferenceInInteger. A new formatter is built on each call because SimpleDateFormat
     * is not thread-safe, and it uses the device's default time zone.
     */
    public static String getCurrentTime(Calendar calendar) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds an Arrays.toString-style list of data-centre ids: null gives "null", an empty list
     * gives "[]", and ids 3 and 7 give "[3, 7]".
     */
    public static String getDataCentersAsStringArray(List<DataCenter> DataCenterList) {
        if (DataCenterList == null) return "null";
        int iMax = DataCenterList.size() - 1;
        if (iMax == -1) return "[]";
        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop has no exit condition of its own; it returns when i reaches iMax, which the
        // check above guarantees is at least 0.
        for (int i = 0; ; i++) {
            b.append(DataCenterList.get(i).getId());
            if (i == iMax)
                return b.append(']').toString();
            b.append(", ");
        }
    }

    /**
     * Distinguishes TV hardware only when the stored device type is "androidtv": an Amazon
     * manufacturer wins first, then a model name starting with BRAVIA in any case, and everything
     * else becomes the generic TV value.
     */
    public static String getDeviceModelAndroid() {
        if (Common.getDeviceType() != null && Common.getDeviceType().equals("androidtv")) {
            String manufacturer = Build.MANUFACTURER;
            String deviceModel = Build.MODEL;

            // The manufacturer is checked before the model, so an Amazon device whose model starts
            // with BRAVIA still reports "android_tv_fire_stick".
            boolean isFireStick = manufacturer.equalsIgnoreCase("amazon");
            boolean isSonyBravia = deviceModel.toUpperCase(Locale.US).startsWith("BRAVIA");

            if (isFireStick) {
                return "android_tv_fire_stick";
            } else if (isSonyBravia) {
                return "android_tv_sony";
            } else {
                return "android_tv";
            }
        } else {
            return Common.DEVICE_TYPE_ANDROID;
        }
    }

    public static String getDeviceType() {
        return deviceType;
    }

    /**
     * Stores the value statically, so it applies to every later getDeviceModelAndroid call in the
     * process until it is set again.
     */
    public static void setDeviceType(String deviceType) {
        Common.deviceType = deviceType;
    }

    /**
     * Looks only at the interface whose display name is "tun0" and returns its first non-loopback
     * address of the requested family, or "" when there is no such interface or address or when
     * any exception is thrown.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getDisplayName().equalsIgnoreCase("tun0")) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress();
                            // A colon appears only in IPv6 text, so its absence marks the address
                            // as IPv4.
                            boolean isIPv4 = sAddr.indexOf(':') < 0;
                            if (useIPv4) {
                                if (isIPv4)
                                    return sAddr;
                            } else {
                                if (!isIPv4) {
                                    int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                    // Cuts the zone suffix after '%' and upper-cases the rest, so
                                    // "fe80::1%tun0" becomes "FE80::1".
                                    return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Serialises with a fresh Gson instance and returns null, after logging, if serialisation
     * throws.
     */
    public static <T> String getJSON(Object object) {
        Gson gson = new Gson();
        try {
            String json = gson.toJson(object);
            return json;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Serialises using the declared type instead of the runtime class, and unlike the one-argument
     * form it lets any Gson exception reach the caller.
     */
    public static <T> String getJSON(Object object, Class<T> objectType) {
        Gson gson = new Gson();
        String json = gson.toJson(object, objectType);
        return json;
    }

    /**
     * Produces a Gson tree rather than text; getVpnPropertiesParam uses it to put the server
     * filters and tag filters into the map as nested JSON elements.
     */
    public static <T> JsonElement getJSONAsTree(Object object) {
        Gson gson = new Gson();
        try {
            return gson.toJsonTree(object);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

    }

    /**
     * Returns null when parsing throws, so a null result can mean either malformed input or JSON
     * that itself parses to null.
     */
    public static <T> T getObjectFromGSON(String jsonResponse, Class<T> objectType) {
        Gson gson = new Gson();
        T objects;
        try {
            objects = gson.fromJson(jsonResponse, objectType);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
        return objects;
    }

    /**
     * Matching is exact and case-sensitive: "TCP" comes back unchanged, "tcp" or any other key
     * gives "", and a null key throws NullPointerException from the string switch.
     */
    public static String getProtocolName(String key) {
        switch (key) {
            case "TCP":
                return "TCP";
            case "UDP":
                return "UDP";
            case "IKEV":
                return "IKEV";
            case "WireGuard":
                return "WireGuard";
            default:
                return "";
        }
    }

    /**
     * The same literal is also written directly into the sSdkVersion parameter in both request-map
     * builders, so changing it here does not change those values.
     */
    public static String getSDKVersion() {
        return "7.1.1";
    }

    /**
     * Reads from the preferences file named after the package in private mode, the same file
     * saveData writes; it returns null when the key is absent or the lookup throws.
     */
    public static String getSaveData(Context mcContext, String key) {
        try {
            SharedPreferences prefs = mcContext.getSharedPreferences(mcContext.getPackageName(), Activity.MODE_PRIVATE);
            return prefs.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Opens the same package-named file through the application context and returns false when the
     * key is missing or any exception occurs.
     */
    public static boolean getSavedBoolean(Context mcContext, String key) {
        try {
            SharedPreferences prefs = mcContext.getApplicationContext().getSharedPreferences(mcContext.getPackageName(), Activity.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Reads what saveBooleanMultiProcess writes, through the library's Preferences helper instead
     * of the package-named file used by getSavedBoolean; a missing key gives false.
     */
    public static boolean getSavedBooleanMultiProcess(Context mcContext, String key) {
        SharedPreferences shaPref = Preferences.getDefaultSharedPreferences(mcContext.getApplicationContext());
        return shaPref.getBoolean(key, false);
    }

    /**
     * The caller owns the returned stream and must close it; null means the asset could not be
     * opened.
     */
    public static InputStream getStringFromAssetsFile(Context ctx, String fileName) {
        try {
            AssetManager mngr = ctx.getAssets();
            InputStream in = mngr.open(fileName);
            return in;
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }

    }

    /**
     * Returns the whole file with every line ending normalised to "\n"; on any failure it logs and
     * returns "", which looks the same as an empty file.
     */
    public static String getStringFromFile(String filePath) {
        try {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            String ret = convertStreamToString(fin);
            fin.close();
            return ret;
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }

    /**
     * Same as the path form, with the file resolved as a child name inside the given directory.
     */
    public static String getStringFromFile(File mcContextDir, String fileName) {
        try {
            File fl = new File(mcContextDir, fileName);
            FileInputStream fin = new FileInputStream(fl);
            String ret = convertStreamToString(fin);
            fin.close();
            return ret;
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }

    /**
     * Both strings must use getCurrentTime's format. Times 2456 ms apart give 2.456 seconds,
     * rounded to 2.46. An empty input or a parse failure yields 0, and an end earlier than the
     * start yields a negative value.
     */
    public static double getTimesDifferenceInDouble(String startTime, String endTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                Date startToDate = dateFormat.parse(startTime);
                Date endToDate = dateFormat.parse(endTime);
                long difference = endToDate.getTime() - startToDate.getTime();
                return roundOffDoubleValue((double) difference / (1000));

            } catch (Exception e) {
                Timber.e(e);
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * Same parsing as the double form, but the millisecond difference is divided as a long, which
     * truncates toward zero: 2456 ms gives 2 and -1500 ms gives -1.
     */
    public static int getTimesDifferenceInInteger(String startTime, String endTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            try {
                Date startToDate = dateFormat.parse(startTime);
                Date endToDate = dateFormat.parse(endTime);
                long difference = (endToDate.getTime() - startToDate.getTime());
                long second = difference / (1000);
                return (int) second;
            } catch (Exception e) {
                Timber.e(e);
                return 0;
            }
        }
        return 0;
    }

    /**
     * Builds the request map from the selection: location keys first, then protocol, optimisation,
     * filter, NAT and WireGuard keys. A null argument gives an empty map, and an exception
     * part-way is logged and leaves the keys added so far.
     */
    public static HashMap<String, Object> getVpnPropertiesParam(VPNProperties mVpnProperties) {
        HashMap<String, Object> param = new HashMap<>();
        if (mVpnProperties != null) {
            try {
                // Location precedence is city, then country, then channel, so a city selection
                // hides any country or channel that is also set.
                if (mVpnProperties.getCity() != null) {
                    param.put("sCountrySlug", "" + mVpnProperties.getCity().getCountry());
                    param.put("iCityId", "" + mVpnProperties.getCity().getId());
                } else if (mVpnProperties.getCountry() != null) {
                    param.put("sCountrySlug", "" + mVpnProperties.getCountry().getCountry());
                } else if (mVpnProperties.getChannel() != null) {
                    // A positive channel id is sent as iChannelId; zero or a negative id falls
                    // back to sending the channel's country as sCountrySlug.
                    if (mVpnProperties.getChannel().getId() > 0) {
                        param.put("iChannelId", "" + mVpnProperties.getChannel().getId());
                    } else {
                        param.put("sCountrySlug", mVpnProperties.getChannel().getCountry() + "");
                    }
                }

                //Multiport Support
                param.put("iMultiPort", mVpnProperties.isMultiPortEnabled() ? "1" : "0");

                // Primary protocol
                if (mVpnProperties.getProtocol() != null) {
                    param.put("sProtocolSlug1", mVpnProperties.getProtocol().getProtocol());
                    // iMultiPort was already set from the properties flag; this call can only
                    // raise it to "1" when a chosen protocol is multiport, never lower it, so the
                    // flag must be written before the protocol calls.
                    setMultiPortSupportedProtocol(param, mVpnProperties.getProtocol());
                }
                // Secondary protocol
                if (mVpnProperties.getSecondaryProtocol() != null) {
                    param.put("sProtocolSlug2", mVpnProperties.getSecondaryProtocol().getProtocol());
                    setMultiPortSupportedProtocol(param, mVpnProperties.getSecondaryProtocol());
                }

                // Tertiary protocol
                if (mVpnProperties.getTertiaryProtocol() != null) {
                    // Unlike the first two slots, this value is string-concatenated, so a null
                    // protocol name is sent as the text "null".
                    param.put("sProtocolSlug3", "" + mVpnProperties.getTertiaryProtocol().getProtocol());
                    setMultiPortSupportedProtocol(param, mVpnProperties.getTertiaryProtocol());
                }

                // Data centres are sent in Arrays.toString form, and only when optimisation is on.
                if (mVpnProperties.isUseOptimization() && mVpnProperties.getDataCenters() != null) {
                    param.put("sDataCenters", Arrays.toString(mVpnProperties.getDataCenters()));
                }
                // The server filters are sent as a JSON tree element, not as a string.
                if (mVpnProperties.getServerFilters() != null && !mVpnProperties.getServerFilters().isEmpty()) {
                    JsonElement serverFilters = Common.getJSONAsTree(mVpnProperties.getServerFilters());
                    param.put("aServerFilter", serverFilters);
                }
                if (mVpnProperties.getExperimentProperties() != null) {
                    param.put("bIsExperimentUser", (mVpnProperties.getExperimentProperties().isExperimentedUser()) ? "1" : "0");
                    param.put("fBaseSpeed", mVpnProperties.getExperimentProperties().getBaseSpeed());
                }

                // AUTO maps to "0" and NAT to "2", and each also records the same number on the
                // shared ConnectionDetails instance; any other value adds no iNatting key and
                // leaves ConnectionDetails unchanged.
                if (mVpnProperties.getIPTranslation() != null) {
                    if (mVpnProperties.getIPTranslation().equals(IPTranslation.AUTO)) {
                        param.put("iNatting", "0");
                        ConnectionDetails.getConnectionDetails().setIpTranslation(0);
                    } else if (mVpnProperties.getIPTranslation().equals(IPTranslation.NAT)) {
                        param.put("iNatting", "2");
                        ConnectionDetails.getConnectionDetails().setIpTranslation(2);
                    }
                }
                param.put("iMcs", "1");

                // The tag filter comes from the AtomManager singleton, not from the properties
                // passed in, and is added only when it is non-empty.
                if (AtomManager.getInstance() != null && !AtomManager.getInstance().getATagsFilter().isEmpty()) {
                    JsonElement aTags = Common.getJSONAsTree(AtomManager.getInstance().getATagsFilter());
                    param.put("aTagsFilter", aTags);
                }

                // Check if WireGuard protocol is selected
                if (isWireGuardSelectedInAnyProtocol(mVpnProperties)) {
                    // Added when WireGuard occupies any of the three protocol slots, even if the
                    // other slots hold OpenVPN or IKEV protocols.
                    param.put("sClientPublicKey", mVpnProperties.getWireguardPublicKey());
                    param.put("sSdkVersion", "7.1.1");
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return param;
    }

    /**
     * Sends only location, WireGuard key, NAT, SDK version and iMcs keys, with no protocol, filter
     * or optimisation keys.
     */
    public static HashMap<String, Object> getVpnPropertiesParamForWireguard(VPNProperties mVpnProperties) {
        HashMap<String, Object> param = new HashMap<>();
        if (mVpnProperties != null) {
            try {
                if (mVpnProperties.getCity() != null) {
                    param.put("sCountrySlug", "" + mVpnProperties.getCity().getCountry());
                    param.put("iCityId", "" + mVpnProperties.getCity().getId());
                } else if (mVpnProperties.getCountry() != null) {
                    param.put("sCountrySlug", "" + mVpnProperties.getCountry().getCountry());
                } else if (mVpnProperties.getChannel() != null) {
                    // Unlike getVpnPropertiesParam, the channel id is sent even when it is zero or
                    // negative, with no fallback to the country.
                    param.put("iChannelId", "" + mVpnProperties.getChannel().getId());
                }
                param.put("sClientPublicKey", mVpnProperties.getWireguardPublicKey());
                // NAT mode is always "2" here, and ConnectionDetails is not updated.
                param.put("iNatting", "2");
                param.put("sSdkVersion", "7.1.1");
                param.put("iMcs", "1");

            } catch (Exception e) {
                Timber.e(e);
            }

        }
        return param;
    }

    /**
     * A null requested protocol counts as present, and a null list as not present. Names are
     * compared case-insensitively with getName, so "tcp" finds a protocol named "TCP".
     */
    public static boolean hasProtocols(List<Protocol> protocols, String protocol) {
        if (protocol == null)
            return true;
        if (protocols == null)
            return false;
        for (Protocol protocolTemp : protocols) {
            if (protocolTemp.getName().equalsIgnoreCase(protocol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefix for the debug lines written at each step of the connectivity chain.
     */
    private static final String INTERNET_TAG = "Internet check handleMessage() called with : ";

    /**
     * Reports true at the first probe that succeeds, in order: public DNS ping, primary URL,
     * secondary URL, tertiary URL. False is reported only after all four fail, or at once when the
     * device reports no network.
     */
    public static void internetConnectivityAvailable(Context mcContext, int timeout, IApiUrlModel mApiUrls, VPNProperties mVpnProperties, ConnectivityInterface mConnectivityInterface) {
        // The URL model must actually be an ApiUrls, otherwise this cast throws ClassCastException
        // before any probe starts.
        ApiUrls apiUrls = (ApiUrls) mApiUrls;
        // Every Handler is bound to the main looper, so isBrowsing results coming from the probes
        // are delivered on the main thread. Each stage creates the next stage's handler only after
        // it fails.
        Handler publicDNSHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message publicDNSMessage) {
                // Message 1 means success; any other value, including the 0 that
                // isNetworkAvailable sends on timeout, moves on to the next probe.
                if (publicDNSMessage.what != 1) {
                    // ping failed, try the primary url
                    Handler primaryHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message primaryMessage) {
                            if (primaryMessage.what != 1) {
                                // now try the secondary url
                                Timber.d("%s not connected", INTERNET_TAG);
                                Handler secondaryHandler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message secondaryMessage) {
                                        if (secondaryMessage.what != 1) {
                                            // now try the tertiary url
                                            Handler tertiaryHandler = new Handler(Looper.getMainLooper()) {
                                                @Override
                                                public void handleMessage(Message tertiaryMessage) {
                                                    if (tertiaryMessage.what != 1) {
                                                        Timber.d("%s not connected", INTERNET_TAG);
                                                        AutomationLogs.INSTANCE.printCheckInternet(false);
                                                        mConnectivityInterface.isBrowsing(false);
                                                    } else {
                                                        AutomationLogs.INSTANCE.printCheckInternet(true);
                                                        mConnectivityInterface.isBrowsing(true);
                                                        Timber.d("%s connected", INTERNET_TAG);
                                                    }
                                                }
                                            };
                                            isNetworkAvailable(apiUrls.getInternetAvailabilityTertiaryUrl(), tertiaryHandler, timeout);
                                            Timber.d("%s not connected", INTERNET_TAG);
                                        } else {
                                            mConnectivityInterface.isBrowsing(true);
                                            AutomationLogs.INSTANCE.printCheckInternet(true);
                                            Timber.d("%s connected", INTERNET_TAG);
                                        }
                                    }
                                };
                                isNetworkAvailable(apiUrls.getInternetAvailabilitySecondaryUrl(), secondaryHandler, timeout);
                            } else {
                                mConnectivityInterface.isBrowsing(true);
                                AutomationLogs.INSTANCE.printCheckInternet(true);
                                Timber.d("%s connected", INTERNET_TAG);
                            }
                        }
                    };
                    isNetworkAvailable(apiUrls.getInternetAvailabilityPrimaryUrl(), primaryHandler, timeout);
                    Timber.d("%s not connected", INTERNET_TAG);
                } else {
                    mConnectivityInterface.isBrowsing(true);
                    AutomationLogs.INSTANCE.printCheckInternet(true);
                    Timber.d("%s connected", INTERNET_TAG);
                }
            }
        };

        // check if internetInfo is available or not
        boolean isConnected = Utils.INSTANCE.getInternetInfo(mcContext).isConnected();

        // When the device reports no connection, isBrowsing(false) is called at once on the
        // caller's thread, with no probe started.
        if (!isConnected) {
            AutomationLogs.INSTANCE.printCheckInternet(false);
            mConnectivityInterface.isBrowsing(false);
        } else {
            // Each probe gets its own timeout budget, so with a 3000 ms timeout the failing path
            // can take about 12 seconds before false is reported.
            isNetworkAvailableWithPing(apiUrls.getInternetAvailabilityPublicDns(), publicDNSHandler, timeout);
        }
    }

    /**
     * Same chain as the five-argument form without the ping step: primary, secondary, then
     * tertiary URL, with the first success reporting true.
     */
    public static void internetConnectivityAvailable(Context mcContext, int timeout, IApiUrlModel mApiUrls, ConnectivityInterface mConnectivityInterface) {
        ApiUrls apiUrls = (ApiUrls) mApiUrls;
        Handler mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message primaryMessage) {
                if (primaryMessage.what != 1) {
                    // now try the secondary url
                    Handler secondaryHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message secondaryMessage) {
                            if (secondaryMessage.what != 1) {
                                // now try the tertiary url
                                Timber.d("%s not connected", INTERNET_TAG);
                                Handler tertiaryHandler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message tertiaryMessage) {
                                        if (tertiaryMessage.what != 1) {
                                            Timber.d("%s not connected", INTERNET_TAG);
                                            AutomationLogs.INSTANCE.printCheckInternet(false);
                                            mConnectivityInterface.isBrowsing(false);
                                        } else {
                                            AutomationLogs.INSTANCE.printCheckInternet(true);
                                            mConnectivityInterface.isBrowsing(true);
                                            Timber.d("%s connected", INTERNET_TAG);
                                        }
                                    }
                                };
                                isNetworkAvailable(apiUrls.getInternetAvailabilityTertiaryUrl(), tertiaryHandler, timeout);
                            } else {
                                AutomationLogs.INSTANCE.printCheckInternet(true);
                                mConnectivityInterface.isBrowsing(true);
                                Timber.d("%s connected", INTERNET_TAG);
                            }
                        }
                    };
                    isNetworkAvailable(apiUrls.getInternetAvailabilitySecondaryUrl(), secondaryHandler, timeout);
                    Timber.d("%s not connected", INTERNET_TAG);
                } else {
                    AutomationLogs.INSTANCE.printCheckInternet(true);
                    mConnectivityInterface.isBrowsing(true);
                    Timber.d("%s connected", INTERNET_TAG);
                }
            }
        };

        // check if internetInfo is available or not
        boolean isConnected = Utils.INSTANCE.getInternetInfo(mcContext).isConnected();

        if (!isConnected) {
            AutomationLogs.INSTANCE.printCheckInternet(false);
            mConnectivityInterface.isBrowsing(false);

        } else {
            // Three probes, each with the full timeout, so the all-fail path takes roughly three
            // times the timeout.
            isNetworkAvailable(apiUrls.getInternetAvailabilityPrimaryUrl(), mainHandler, timeout);
        }
    }

    /**
     * True when any of the three slots names TCP, UDP or IKEV, ignoring case. Primary WireGuard
     * with secondary UDP gives true, and slots holding only WireGuard or other names give false.
     */
    public static boolean isAnyProtocolOtherThanWireGuard(VPNProperties mVpnProperties) {
        if (mVpnProperties == null) {
            return false;
        }
        if (mVpnProperties.getProtocol() != null && ("TCP".equalsIgnoreCase(mVpnProperties.getProtocol().getProtocol()) ||
                "UDP".equalsIgnoreCase(mVpnProperties.getProtocol().getProtocol()) ||
                "IKEV".equalsIgnoreCase(mVpnProperties.getProtocol().getProtocol()))) {
            return true;
        }
        if (mVpnProperties.getSecondaryProtocol() != null && ("TCP".equalsIgnoreCase(mVpnProperties.getSecondaryProtocol().getProtocol()) ||
                "UDP".equalsIgnoreCase(mVpnProperties.getSecondaryProtocol().getProtocol()) ||
                "IKEV".equalsIgnoreCase(mVpnProperties.getSecondaryProtocol().getProtocol()))) {
            return true;
        }
        return mVpnProperties.getTertiaryProtocol() != null && ("TCP".equalsIgnoreCase(mVpnProperties.getTertiaryProtocol().getProtocol()) ||
                "UDP".equalsIgnoreCase(mVpnProperties.getTertiaryProtocol().getProtocol()) ||
                "IKEV".equalsIgnoreCase(mVpnProperties.getTertiaryProtocol().getProtocol()));
    }

    public static boolean isIPv4SupportedDNS(String ip, List<String> sIPv4SupportedDNSList) {
        if (ip.isEmpty() || sIPv4SupportedDNSList == null || sIPv4SupportedDNSList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < sIPv4SupportedDNSList.size(); i++) {
            if (ip.contains(sIPv4SupportedDNSList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans only the calling thread's stack for frames from org.junit, so it gives false on any
     * thread whose stack holds no JUnit frames.
     */
    public static boolean isJUnitTest() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            if (element.getClassName().startsWith("org.junit.")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once, and the handler later receives exactly one message: 1 if checkUrlReachable
     * finished without throwing before the wait ran out, otherwise 0.
     */
    public static void isNetworkAvailable(final String host, final Handler handler, final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in milliseconds)

        new Thread() {
            // Written by the worker thread and polled by the waiting thread; volatile makes the
            // worker's write visible to the loop.
            private volatile boolean responded = false;

            @Override
            public void run() {
                // set 'responded' to TRUE if the host url can be reached
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            checkUrlReachable(host);
                            // The worker is not stopped on timeout, so a success that arrives
                            // after the message has been sent changes nothing.
                            responded = true;
                        } catch (Exception e) {
                            responded = false;
                        }
                    }
                }.start();
                try {
                    int waited = 0;
                    // Polls every 100 ms and only counts time while there is no answer, so the
                    // wait rounds up to a multiple of 100: a 250 ms timeout sleeps three times,
                    // about 300 ms. With a timeout of 0 it does not wait at all.
                    while (!responded && (waited < timeout)) {
                        sleep(100);
                        if (!responded) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException ignored) {
                } finally {
                    // Running in finally guarantees a message is sent even if the sleep is
                    // interrupted.
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    /**
     * Same timing and single-message rule as isNetworkAvailable, but success means one ping to the
     * host exited with status 0.
     */
    public static void isNetworkAvailableWithPing(final String host, final Handler handler, final int timeout) {
        // ask fo message '0' (not connected) or '1' (connected) on 'handler'
        // the answer must be send before before within the 'timeout' (in milliseconds)

        new Thread() {
            private volatile boolean responded = false;

            @Override
            public void run() {
                // set 'responded' to TRUE if the ping to the host succeeds
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // pingIp returns non-null only on a zero exit status, so this is true
                            // exactly when the ping succeeded.
                            responded = pingIp(host) != null;
                        } catch (Exception e) {
                            Timber.e(e);
                            responded = false;
                        }
                    }
                }.start();
                int waited = 0;
                try {
                    while (!responded && (waited < timeout)) {
                        sleep(100);
                        if (!responded) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    Timber.e(e);
                } finally {
                    if (!responded) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }.start();
    }

    /**
     * Returns false for null, and otherwise true exactly when Gson's parse into the JSONObject
     * class throws nothing.
     */
    public static boolean isValidJsonObject(String json) {
        if (json == null) return false;
        try {
            Gson gson = new Gson();
            gson.fromJson(json, JSONObject.class);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Case-insensitive check of the three slots, with a null properties object or null slots
     * counting as not WireGuard.
     */
    public static boolean isWireGuardSelectedInAnyProtocol(VPNProperties mVpnProperties) {
        return mVpnProperties != null && ((mVpnProperties.getProtocol() != null && "WireGuard".equalsIgnoreCase(mVpnProperties.getProtocol().getProtocol())) ||
                (mVpnProperties.getSecondaryProtocol() != null && "WireGuard".equalsIgnoreCase(mVpnProperties.getSecondaryProtocol().getProtocol())) ||
                (mVpnProperties.getTertiaryProtocol() != null && "WireGuard".equalsIgnoreCase(mVpnProperties.getTertiaryProtocol().getProtocol())));
    }

    /**
     * Before serialising a Server, its configuration is set to null on the caller's own object, so
     * that object has lost its configuration after this call. A null argument serialises to
     * "null", and an exception gives "".
     */
    public static String objectToStringForServer(Object object) {
        try {

            if (object != null && object instanceof Server) {
                ((Server) object).setConfiguration(null);
            }
            Gson gson = new Gson();
            return gson.toJson(object);

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Runs the system ping binary once and blocks until it exits. Exit status 0 gives a non-null
     * text and any other status gives null, which is all callers check. Failures starting the
     * process are rethrown.
     */
    public static String pingIp(String ip) throws Exception {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + ip);
            int exitValue;
            try {
                // The process is destroyed in finally so it is released even if the wait is
                // interrupted.
                exitValue = ipProcess.waitFor();
            } finally {
                ipProcess.destroy();
            }
            if (exitValue == 0) {
                Timber.d("Ping is working");
                return "Internet is working";
            } else {
                Timber.d("Ping is not working");
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Turns a comma-separated port list into ranges: "443, 1000-1010" gives ["443-443",
     * "1000-1010"]. Input without a comma, including a single port such as "443", gives an empty
     * list.
     */
    public static List<String> portManipulation(String ports) {
        List<String> portStringList = new ArrayList<>();
        String extractedPorts;
        if (ports != null && !ports.equals("") && ports.contains(",")) {
            String[] portsArray = ports.split(",");
            for (String port : portsArray) {
                // A piece that already holds a dash is taken as a range as written; a single port
                // p becomes "p-p" so every entry has the same range form.
                if (port.contains("-"))
                    extractedPorts = port.trim();
                else {
                    String trimmedPort = port.trim();
                    extractedPorts = trimmedPort + "-" + trimmedPort;
                }
                portStringList.add(extractedPorts);
            }
        }
        return portStringList;
    }

    public static void printTestLog(String message) {

    }

    public static <T> void printJSON(String title, Object object) {
    }


    /**
     * Rounds half-up to two decimals, 2.456 to 2.46. The BigDecimal is built from the double's
     * exact binary value, so 2.675 (stored just below) becomes 2.67. NaN or an infinite value
     * makes the constructor throw, and 0 is returned.
     */
    public static double roundOffDoubleValue(double value) {
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(2, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Writes asynchronously with apply() into the same package-named file that getSavedBoolean
     * reads.
     */
    public static void saveBoolean(Context mcContext, String key, boolean data) {
        SharedPreferences prefs = mcContext.getApplicationContext().getSharedPreferences(mcContext.getPackageName(), Activity.MODE_PRIVATE);
        prefs.edit().putBoolean(key, data).apply();
    }

    /**
     * Counterpart of getSavedBooleanMultiProcess, writing through the library's Preferences helper
     * with apply().
     */
    public static void saveBooleanMultiProcess(Context mcContext, String key, boolean data) {
        SharedPreferences shaPref = Preferences.getDefaultSharedPreferences(mcContext.getApplicationContext());
        shaPref.edit().putBoolean(key, data).apply();
    }

    /**
     * Writes into the file getSaveData reads; apply() returns before the write reaches disk.
     */
    public static void saveData(Context mcContext, String key, String data) {
        try {
            SharedPreferences prefs = mcContext.getSharedPreferences(mcContext.getPackageName(), Activity.MODE_PRIVATE);
            prefs.edit().putString(key, data).apply();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static void setMultiPortSupportedProtocol(HashMap<String, Object> param, Protocol protocol) {
        try {
            if (protocol.isMultiport()) {
                param.put("iMultiPort", "1");
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * Returns a LinkedHashMap ordered by ascending value, so {a=3.0, b=1.5} iterates b then a. The
     * sort is stable, so equal values keep the input map's iteration order, and a null value
     * throws NullPointerException in the comparator.
     */
    public static HashMap<String, Float> sortHasMapByValue(final HashMap<String, Float> hm) {
        List<Map.Entry<String, Float>> list =
                new LinkedList<Map.Entry<String, Float>>(hm.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, Float>>() {
            @Override
            public int compare(Map.Entry<String, Float> o1, Map.Entry<String, Float> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // The declared return type is HashMap, but only this LinkedHashMap keeps the sorted
        // insertion order, so callers that rely on the order must not copy it into a plain
        // HashMap.
        HashMap<String, Float> temp = new LinkedHashMap<>();
        for (Map.Entry<String, Float> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    public static boolean validateIPv4Address(String ip) {
        String IPV4_PATTERN = "^((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$";
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        return ip.matches(IPV4_PATTERN);
    }

    public static boolean validateIPv6Address(String ip) {
        // Accepts only the full eight-group form, so "fe80:0:0:0:0:0:0:1" matches while compressed
        // text such as "::1" and dotted IPv4 tails are rejected.
        String IPV6_PATTERN = "((([0-9a-fA-F]){1,4})\\:){7}([0-9a-fA-F]){1,4}";
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        Pattern pattern = Pattern.compile(IPV6_PATTERN);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    /**
     * Hard-wired to false, so any code that branches on it always takes the non-debug path.
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * The tag is ignored and the message is returned unchanged.
     */
    public static String getDebugMessageNotification(String tag, String message) {
        return message;
    }

    /**
     * Called once per connectivity check: on the main thread when a probe decides, or directly on
     * the caller's thread when the local connectivity query already reports no network.
     */
    public interface ConnectivityInterface {
        void isBrowsing(boolean isBrowsing);
    }
}
