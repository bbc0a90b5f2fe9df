/*
 * An exception with an integer code; message returns errorMessage, and the cause sits in
 * exception, not Throwable's cause; retryable starts false.
 */
package com.lorrovia.core.exceptions

open class AtomException(@JvmField val errorCode: Int, @JvmField val errorMessage: String): Exception() {
    var exception: Exception? = null;
    @JvmField
    var retryable: Boolean = false
    override val message: String
        get() = errorMessage

    constructor(errorCode: Int,errorMessage: String, cause: Exception?): this(errorCode,errorMessage) {
        this.exception = cause
    }
}
