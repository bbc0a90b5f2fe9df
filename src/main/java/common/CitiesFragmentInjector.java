package common;

/**
 * What CitiesFragment's Hilt base casts the fragment component to; the base only casts it (the
 * fragment has no injected fields), so it declares no method.
 */
public interface CitiesFragmentInjector {
}
