package com.lorrovia.sdk.android.data.callbacks;

import com.lorrovia.core.exceptions.AtomException;

/**
 * Result of an SDK request that gives one value.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onError(AtomException exception);

    void onNetworkError(AtomException exception);
}
