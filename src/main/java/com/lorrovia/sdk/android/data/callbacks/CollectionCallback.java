package com.lorrovia.sdk.android.data.callbacks;

import com.lorrovia.core.exceptions.AtomException;

import java.util.List;

/**
 * Result of an SDK request that gives a list.
 */
public interface CollectionCallback<T> {

    void onSuccess(List<T> data);

    void onError(AtomException exception);

    void onNetworkError(AtomException exception);
}
