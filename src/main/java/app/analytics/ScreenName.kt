package app.analytics

/** Screen names the analytics events carry. */
object ScreenName {
    const val SETTINGS_PROFILE = "Settings Profile"
}
