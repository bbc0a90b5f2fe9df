package session

/**
 * A running ping session that can be stopped.
 */
interface SessionController {
    fun stopAllActiveSession()
}
