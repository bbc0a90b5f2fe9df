package com.lorrovia.sdk.android.delegete

/**
 * Hands a value from an SDK service back to AtomManager.
 */
fun interface AtomCallback<T> {
    fun onAtomCallbackInvoked(value: T)
}
