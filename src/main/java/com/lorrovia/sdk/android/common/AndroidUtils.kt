package com.lorrovia.sdk.android.common

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.internal.toHexString
import java.net.Inet4Address
import java.net.InetAddress
import java.util.regex.Pattern

/**
 * Returns at once; the lookup runs in a new IO-dispatcher scope and callback gets the address, or
 * null on timeout, on any exception, or when IPv4-only mode resolves a loopback or non-IPv4
 * address.
 */
suspend fun dnsLookupWithTimeout(
    host: String?,
    isIPv4OnlySupportedDNS: Boolean,
    callback: (result: String?) -> Unit
) {
    CoroutineScope(Dispatchers.IO).launch {
        val result: String? = withTimeoutOrNull<String?>(timeMillis = 2000L) {
            CoroutineScope(Dispatchers.IO).async<String?> {
                try {
                    if (isIPv4OnlySupportedDNS) {
                        val address = InetAddress.getByName(host)
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            return@async address.hostAddress
                        }
                        null
                    } else {
                        val address = InetAddress.getByName(host)
                        return@async address.hostAddress
                    }
                } catch (e: Exception) {
                    null
                }
            }.await()
        }
        callback(result)
    }
}

fun Context.getStringHtmlColorNoAlpha(@ColorRes res: Int): String {
    val intColor = getColor(res)
    return intColor.toStringHtmlColorNoAlpha()
}

/**
 * Drops the alpha byte: 0xFF336699 gives "ff336699", then "#336699"; padding to 8 digits first
 * keeps a zero-alpha color like 0x00FF00 ("ff00") as "#00ff00".
 */
internal fun Int.toStringHtmlColorNoAlpha(): String {
    return "#" + this.toHexString().padStart(8, '0').drop(2)
}

fun isValidDomain(domain: String): Boolean {
    val domainRegex =
        "^(?!-)[A-Za-z0-9-_]{1,63}(?<!-)$" // Regex to match individual domain labels
    val domainPattern = Pattern.compile(domainRegex)

    if (domain.isEmpty()) {
        // Empty string is not a valid domain
        return false
    } else {
        // A trailing or doubled dot yields an empty label, which the regex rejects.
        val labels = domain.split(".")
        if (labels.size < 2) {
            // A valid domain must contain at least one top-level domain (TLD)
            return false
        }
        for (label in labels) {
            // Verify that each label matches the domain regex
            if (!domainPattern.matcher(label).matches()) {
                return false
            }
        }
    }
    return true
}

/**
 * Validate the latitude and longitude
 * */
fun isValidLatLang(latitude: Double?, longitude: Double?): Boolean {
    // A null latitude or longitude makes the result false.
    return latitude != null && longitude != null &&
        latitude in -90.0..90.0 && longitude in -180.0..180.0
}

/**
 * Tint the image view color
 */
fun ImageView.setColorTint(colorRes: Int) {
    val color = context.getColor(colorRes)
    // BlendModeColorFilter exists only from API 29, so older devices use PorterDuff.
    colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        BlendModeColorFilter(color, BlendMode.SRC_IN) else
        PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Button.setStartDrawable(@DrawableRes resId: Int = 0) {
    // Id 0 means no drawable, so the top, end and bottom drawables are cleared too.
    this.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
}

/**
 * Device checks and key material for the SDK.
 */
object AndroidUtils {
    /**
     * Whether this app is the device's always-on VPN.
     */
    fun isAlwaysOnActive(context: Context): Boolean {
        val alwaysOnApp = android.provider.Settings.Secure.getString(context.contentResolver, "always_on_vpn_app")
        return alwaysOnApp == context.packageName
    }

    /**
     * A new WireGuard key pair: the private key and the public key, both in Base64.
     */
    fun generateKeyPair(): Pair<String, String> {
        val keyPair = com.wireguard.crypto.KeyPair()
        return Pair(keyPair.privateKey.toBase64(), keyPair.publicKey.toBase64())
    }
}
