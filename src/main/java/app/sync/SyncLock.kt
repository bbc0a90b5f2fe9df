package app.sync

/** The lock the screens wait on while the notification store is being synced. */
object SyncLock {
    @JvmField
    val LOCK = Any()
}
