package text

/** Joins the parts into one string, in order and with nothing between them. */
object TextUtils2 {
    fun join(vararg parts: String): String = parts.joinToString("")
}
