package callbacks;

/** An event handed to a TaskCallbacks.Callback2; T is its payload's type. */
public interface DispatchEvent<T> {
}
