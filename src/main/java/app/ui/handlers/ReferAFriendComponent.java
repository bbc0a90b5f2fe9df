package app.ui.handlers;

/** The activity component as ReferAFriendActivity's injection sees it: it injects nothing into the activity. */
public interface ReferAFriendComponent {
}
