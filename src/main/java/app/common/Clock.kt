package app.common

/** The last root check's finding: what was found (reason) and the evidence (solution). */
object Clock {
    @JvmField
    var reason: String = ""

    @JvmField
    var solution: String = ""
}
