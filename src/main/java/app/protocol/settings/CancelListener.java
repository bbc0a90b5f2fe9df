/*
 * When the dialog is cancelled rather than answered by a button, calls toggleSwitchForKey on the
 * owning fragment with the stored key, as RetryClickListener does for a click.
 */
package app.protocol.settings;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ProtocolSettingsFragment owner;
    public final String key;

    public CancelListener(ProtocolSettingsFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.owner.toggleSwitchForKey(this.key);
    }
}
