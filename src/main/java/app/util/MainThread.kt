package app.util

import android.os.Handler
import android.os.Looper

/** Runs action on the main thread: at once when called there, else posted to the main looper. */
fun runOnUiThread(action: () -> Any?) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post { action() }
}
