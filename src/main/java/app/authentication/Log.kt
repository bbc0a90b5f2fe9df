package app.authentication

import android.util.Log

/**
 * Logs this text under [tag].
 */
internal fun String.log(tag: String) {
    Log.d(tag, this)
}
