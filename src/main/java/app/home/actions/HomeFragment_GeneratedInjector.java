package app.home.actions;

/**
 * What HomeFragment's Hilt base casts the fragment component to (Hilt's generated injector). HomeFragment has
 * no injected members, so the base calls nothing on it.
 */
public interface HomeFragment_GeneratedInjector {
}
