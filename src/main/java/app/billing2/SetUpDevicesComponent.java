package app.billing2;

/** The activity component as SetUpDevicesActivity's injection sees it: it injects nothing into the activity. */
public interface SetUpDevicesComponent {
}
