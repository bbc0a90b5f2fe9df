package app.notification

import android.app.NotificationManager
import android.content.Context

/** The app's notifications: the system notification manager the screens cancel notifications through. */
class NotificationHelper(val context: Context, @JvmField val manager: NotificationManager)
