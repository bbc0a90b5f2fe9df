package app.module

import android.content.Context

/** The application context the DI graph hands to the classes it builds. */
class ApplicationModule(@JvmField val context: Context)
