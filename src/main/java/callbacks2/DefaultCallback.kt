/*
 * Gives each Callback method an empty body so subclasses override only the outcomes they need.
 */
package callbacks2

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.data.callbacks.Callback

abstract class DefaultCallback<T> : Callback<T> {
    override fun onSuccess(data: T) {}
    override fun onNetworkError(error: AtomException) {}
    override fun onError(error: AtomException) {}
}
