package app.extensions

import android.content.Context

/**
 * The link a screen opens: with withLocale, the app's current locale is added as the locale query
 * parameter ("&" when the link already has a query, else "?"). telecentrics is the build's
 * R.bool.telecentrics_url flag; nothing is added for it.
 */
fun String.buildUrl(context: Context, withLocale: Boolean, telecentrics: Boolean): String {
    if (!withLocale) return this
    val separator = if (contains("?")) "&" else "?"
    return "$this${separator}locale=${context.resources.configuration.locales[0].toLanguageTag()}"
}
