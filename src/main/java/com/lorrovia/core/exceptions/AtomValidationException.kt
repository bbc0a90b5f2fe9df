/*
 * An AtomException subclass built only from a code, a message and a nullable cause.
 */
package com.lorrovia.core.exceptions

class AtomValidationException : AtomException {
  override val message: String
    get() = errorMessage

  constructor(errorCode: Int, errorMessage: String, cause: Exception?) : super(errorCode,errorMessage,cause)

}
