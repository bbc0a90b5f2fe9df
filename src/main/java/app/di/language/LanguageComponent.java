package app.di.language;

/** The activity component as LanguageActivity's injection sees it: it injects nothing into the activity. */
public interface LanguageComponent {
}
