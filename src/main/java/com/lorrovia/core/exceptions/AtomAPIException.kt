/*
 * Adds only two constructors, which pass code, message and optional cause straight to
 * AtomException.
 */
package com.lorrovia.core.exceptions

class AtomAPIException : AtomException {
  constructor(errorCode: Int, errorMessage: String) : super(errorCode,errorMessage)

  constructor(errorCode: Int,errorMessage: String, cause: Exception?) : super(errorCode,errorMessage,cause) {}
}
