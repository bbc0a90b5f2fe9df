/*
 * Exposes a generated component, typed as T, to callers.
 */
package app.di.provider;

public interface GeneratedComponentProvider<T> {
    T generatedComponent();
}
