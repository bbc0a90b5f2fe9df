package app.sync

/** Held by the session manager; its SyncTask runs when the session is cleared (nothing is left to sync on this device). */
class SyncManager {
    class SyncTask {
        fun execute() = Unit
    }
}
