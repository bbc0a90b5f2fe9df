package results

/**
 * Which host a ping series measured.
 */
enum class HostType {
    SERVER,
    LOCAL,
    BOTH,
    NONE
}
