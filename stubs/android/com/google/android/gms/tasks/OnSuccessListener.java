// Stand-in for com.google.android.gms.tasks.OnSuccessListener (play-services-tasks), which Maven Central does not
// serve: the callback a successful Task hands its result to.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
