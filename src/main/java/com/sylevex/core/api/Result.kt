/*
 * Sealed outcome type in which Success carries data and Error carries an exception, with
 * RefreshTokenExpired and Loading as singletons.
 */
package com.sylevex.core.api

sealed class Result<out T> {
  data class Success<out T : Any>(val data: T) : Result<T>()
  data class Error(val exception: Exception) : Result<Nothing>()
  object RefreshTokenExpired : Result<Nothing>()
  object Loading : Result<Nothing>()

  fun isSuccess() = this is Success<*>
  /**
   * isFailure is false for RefreshTokenExpired, so that case needs its own check.
   */
  fun isFailure() = this is Error
  fun isLoading() = this is Loading
}
