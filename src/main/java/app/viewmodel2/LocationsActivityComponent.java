package app.viewmodel2;

/** What LocationsActivity's Hilt base casts its component to (ActivityInjector kind 2): nothing is injected. */
public interface LocationsActivityComponent {
}
