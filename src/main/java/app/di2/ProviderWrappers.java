/*
 * Adapts any InstanceProvider to ScopedProvider. A provider that already is one is returned
 * unchanged; any other is wrapped in a pass-through that forwards each get().
 */
package app.di2;

import app.provision.InstanceProvider;

public final class ProviderWrappers {

    public static <T> ScopedProvider<T> wrap(final InstanceProvider<T> provider) {
        provider.getClass();
        if (provider instanceof ScopedProvider) {
            return (ScopedProvider) provider;
        }
        return new ScopedProvider<T>() {
            @Override // app.provision.InstanceProvider
            public T get() {
                return (T) provider.get();
            }
        };
    }
}
