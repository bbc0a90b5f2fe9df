package app.pairing;

import app.base.ComponentManagerActivity;

/**
 * Hilt base of SplitTunnelingActivity: its component comes from the activity's component manager,
 * and its view models from the graph's factory. The activity has no injected fields.
 */
public abstract class PairingActivity extends ComponentManagerActivity {
}
