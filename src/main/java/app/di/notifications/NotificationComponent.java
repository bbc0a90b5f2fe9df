package app.di.notifications;

/** The activity component as NotificationActivity's injection sees it: it injects nothing into the activity. */
public interface NotificationComponent {
}
