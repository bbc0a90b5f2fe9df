/*
 * Wraps the DialerApi refer-link request for a referral code and turns its response into a result
 * through toResult.
 */
package app.session

import android.content.Context
import network.NetworkHandler
import com.sylevex.core.api.DialerApi
import com.sylevex.core.util.toResult

class DialerRepository(
    context: Context,
    networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {
    suspend fun getReferLink(referCode: String) = run {
        dialerApi.fetchReferLink(referCode).toResult()
    }
}
