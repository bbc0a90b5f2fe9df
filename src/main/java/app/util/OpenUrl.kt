package app.util

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import app.extensions.buildUrl
import com.sylevex.R

/** Opens a link in a Custom Tab; with withLocale the app's locale goes along as a query parameter. */
fun openUrl(activity: Activity, url: String, withLocale: Boolean) {
    val link = url.buildUrl(activity, withLocale, activity.resources.getBoolean(R.bool.telecentrics_url))
    try {
        CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(activity, Uri.parse(link))
    } catch (e: Exception) {
        Log.w("openUrl", "Could not open link", e)
        Toast.makeText(activity, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show()
    }
}
