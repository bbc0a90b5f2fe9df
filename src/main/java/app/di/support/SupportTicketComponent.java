package app.di.support;

/** The activity component as SupportTicketActivity's injection sees it: it injects nothing into the activity. */
public interface SupportTicketComponent {
}
