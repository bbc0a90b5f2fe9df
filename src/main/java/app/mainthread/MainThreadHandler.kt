package app.mainthread

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Holds the main-thread dispatcher, backed by an asynchronous [Handler] on the main looper.
 */
object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Null when the main-thread handler could not be created.
    val dispatcher: MainThreadDispatcher? = runCatching {
        // Any exception while building the handler or dispatcher is swallowed here, leaving
        // dispatcher null.
        MainThreadChoreographer(createMainHandler(Looper.getMainLooper()), false)
    }
        .getOrNull()

    /**
     * Creates an asynchronous handler for [mainLooper], falling back to a plain handler
     * when the hidden three-argument constructor is missing.
     */
    @SuppressLint("BlockedPrivateApi", "SoonBlockedPrivateApi", "PrivateApi")
    fun createMainHandler(mainLooper: Looper): Handler {
        // From API 28, Handler.createAsync gives a handler whose messages are not held back by
        // sync barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, mainLooper) as Handler
        }

        return try {
            // Below API 28 the hidden (looper, callback, async) constructor is used; passing true
            // makes messages asynchronous.
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                .newInstance(mainLooper, null, java.lang.Boolean.TRUE)
        } catch (_: NoSuchMethodException) {
            // Fallback handler posts ordinary synchronous messages.
            Handler(mainLooper)
        }
    }
}
