/*
 * Serves error entries from an in-memory cache that is filled from ErrorLocalDataSource whenever
 * the errors property is read while the cache is empty. getAtomError looks up "atom" domain
 * entries by code and falls back to the generic -1 entry. saveErrors persists a list only when it
 * differs from the cached or stored one.
 */
package com.sylevex.core.data.error

import com.sylevex.core.api.Result
import com.sylevex.core.model.Error
import java.io.IOException

class ErrorRepository(private val localDataSource: ErrorLocalDataSource) {

    private var cachedErrors: ArrayList<Error> = arrayListOf()

    /**
     * Only a non-empty atom list is cached. A null or empty result returns a fresh empty list and
     * leaves the cache empty, so the next read goes to storage again.
     */
    private fun checkLocalData(): ArrayList<Error> {
        localDataSource.getErrors()?.let {
            if (it.atom.isNotEmpty()) {
                cachedErrors = it.atom
                return cachedErrors
            }
        }
        return arrayListOf()
    }

    private val errors: ArrayList<Error>
        get() = if (cachedErrors.isNotEmpty()) {
            cachedErrors
        } else checkLocalData()

    fun getAtomError(code: Int): Result<Error> {
        val atomErrorList = errors.filter { it.domain == "atom" }
        var error = atomErrorList.firstOrNull { it.errorCode == code }
        if (error != null) {
            return Result.Success(error)
        }
        // Fall back to a copy of the generic entry, reported under the requested code
        error = atomErrorList.firstOrNull { it.errorCode == -1 }
        if (error != null) {
            // For example, if code 42 is absent but a -1 entry exists, the result is that entry
            // with errorCode 42 and isDefault true. If neither exists, the caller gets
            // Result.Error.
            return Result.Success(error.copy(errorCode = code, isDefault = true))
        }
        return Result.Error(IOException())
    }

    suspend fun registerFireStoreErrorListener() {
    }

    fun saveErrors(errorList: MutableList<Error>) {
        val castedErrorList = errorList as ArrayList<Error>
        // Comparison is ArrayList equality, element by element, so an identical list skips the
        // write. With an empty cache, the stored list is compared first, and an unchanged list is
        // cached without rewriting storage. If getErrors returns null, nothing is saved or cached.
        if (cachedErrors.isNotEmpty()) {
            if (cachedErrors != castedErrorList) {
                cachedErrors = localDataSource.saveErrors(castedErrorList)
            }
        } else {
            localDataSource.getErrors()?.let {
                if (it.atom == castedErrorList) {
                    cachedErrors = castedErrorList
                } else {
                    cachedErrors = localDataSource.saveErrors(castedErrorList)
                }
            }
        }
    }
}
