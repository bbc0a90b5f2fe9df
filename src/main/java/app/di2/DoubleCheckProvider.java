/*
 * Caches the first result of a wrapped provider and returns it on every later call. It uses
 * double-checked locking on a volatile field, with a private sentinel object marking the empty
 * state. scope() builds the wrapper, and get() fills it on first use.
 */
package app.di2;

public final class DoubleCheckProvider<T> implements ScopedProvider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance;
    public volatile ScopedProvider<T> provider;

    public static <T> ScopedProvider<T> scope(ScopedProvider<T> scopedProvider) {
        // getClass() forces a NullPointerException for a null argument before anything is wrapped.
        scopedProvider.getClass();
        // An already wrapped provider is returned as is, so wrapping twice never adds a second
        // cache layer.
        if (scopedProvider instanceof DoubleCheckProvider) {
            return scopedProvider;
        }
        DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.provider = scopedProvider;
        return doubleCheckProvider;
    }

    @Override // app.provision.InstanceProvider
    public T get() {
        T t = (T) this.instance;
        // Comparing against the sentinel instead of null lets a null result be cached like any
        // other value.
        if (t == UNINITIALIZED) {
            synchronized (this) {
                t = (T) this.instance;
                if (t == UNINITIALIZED) {
                    t = this.provider.get();
                    // The delegate may re-enter this get() on the same thread, because the lock is
                    // reentrant, and store a value first. A different value there signals a
                    // dependency cycle.
                    Object obj = this.instance;
                    if (obj != UNINITIALIZED && obj != t) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + t + ". This is likely due to a circular dependency.");
                    }
                    this.instance = t;
                    // The delegate is dropped once a value is stored, since instance no longer
                    // holds the sentinel and the delegate is never read again.
                    this.provider = null;
                }
            }
        }
        return t;
    }
}
