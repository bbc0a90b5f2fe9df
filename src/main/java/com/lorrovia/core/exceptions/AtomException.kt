package com.lorrovia.core.exceptions

open class AtomException(val errorCode: Int, val errorMessage: String): Exception() {
    var exception: Exception? = null;
    var retryable: Boolean = false
    /**
     * message always returns errorMessage. The optional cause is held in exception and is not
     * passed to Exception.
     */
    override val message: String
        get() = errorMessage

    constructor(errorCode: Int,errorMessage: String, cause: Exception?): this(errorCode,errorMessage) {
        this.exception = cause
    }
}
