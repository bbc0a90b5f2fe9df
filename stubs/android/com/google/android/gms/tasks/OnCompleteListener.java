// Stand-in for com.google.android.gms.tasks.OnCompleteListener (play-services-tasks), which Maven Central does not
// serve: the callback a Task hands itself to once it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
