/*
 * Declares a nested callback that receives one dispatch event carrying a T value.
 */
package callbacks;

public interface TaskCallbacks<T> {

    interface Callback2<T> {
        void onResult(DispatchEvent<T> dispatchEvent);
    }
}
