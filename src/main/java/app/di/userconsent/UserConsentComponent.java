package app.di.userconsent;

/** The activity component as UserConsentActivity's injection sees it: it injects nothing into the activity. */
public interface UserConsentComponent {
}
