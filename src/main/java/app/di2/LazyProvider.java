package app.di2;

import app.di.AppComponent;

public final class LazyProvider<T> implements ScopedProvider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile AppComponent.ProviderFactory factory;
    public volatile Object instance;

    // Single check: the factory runs at most once per visible null and is then dropped
    @Override // app.provision.InstanceProvider
    public final T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            AppComponent.ProviderFactory currentFactory = this.factory;
            if (currentFactory == null) {
                result = this.instance;
            } else {
                result = currentFactory.get();
                // instance is written before factory is cleared, so a reader that sees a null
                // factory also sees the stored result.
                this.instance = result;
                this.factory = null;
            }
        }
        return (T) result;
    }
}
