package apicall

import com.sylevex.core.api.Result
import java.io.IOException

object ApiCallWrapper {

    /**
     * Runs the call; an exception it throws becomes Result.Error holding an IOException with
     * errorMessage (and the exception as its cause).
     */
    suspend fun <T> execute(apiCall: suspend () -> Result<T>, errorMessage: String): Result<T> =
        try {
            apiCall()
        } catch (e: Exception) {
            Result.Error(IOException(errorMessage, e))
        }
}
