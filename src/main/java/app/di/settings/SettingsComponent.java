package app.di.settings;

/** The activity component as SettingsActivity's injection sees it: it injects nothing into the activity. */
public interface SettingsComponent {
}
