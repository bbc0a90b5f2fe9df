/*
 * Dialog button listener that calls toggleSwitchForKey on the owner with the stored key. Every
 * kind takes the same action, so kind does not change the result.
 */
package app.protocol.settings;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ProtocolSettingsFragment owner;
    public final String key;

    /**
     * Arguments come in owner, key, kind order, unlike ClickAction, which takes kind first.
     */
    public RetryClickListener(ProtocolSettingsFragment owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                this.owner.toggleSwitchForKey(this.key);
                return;
            default:
                this.owner.toggleSwitchForKey(this.key);
                return;
        }
    }
}
