/*
 * Styles both buttons of an AlertDialog when it is shown, since getButton returns them only once
 * the dialog has been created. Colors come from the fragment's resources and fonts from the
 * wrapped activity, and both buttons get the same text size.
 */
package app.protocol.settings;

import android.content.DialogInterface;
import android.graphics.Typeface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.res.ResourcesCompat;

public final class DialogStyler implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final ProtocolSettingsFragment fragment;
    public final FragmentActivity wrappedActivity;

    public DialogStyler(AlertDialog dialog, ProtocolSettingsFragment fragment, FragmentActivity wrappedActivity) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.wrappedActivity = wrappedActivity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // The buttons with ids -2 and -1 each get their own color and, below, their own font; the
        // resource ids are used as given.
        dialog.getButton(-2).setTextColor(this.fragment.getResources().getColor(2131099851));
        dialog.getButton(-1).setTextColor(this.fragment.getResources().getColor(2131099849));
        FragmentActivity activity = this.wrappedActivity;
        // ResourcesCompat.getFont loads synchronously and throws if the font resource cannot be
        // found.
        Typeface typeface = ResourcesCompat.getFont(activity, 2131296257);
        Typeface typeface2 = ResourcesCompat.getFont(activity, 2131296259);
        // setTextSize with a bare float is in scaled pixels, so both buttons follow the user's
        // font scale.
        dialog.getButton(-2).setTextSize(15.0f);
        dialog.getButton(-1).setTextSize(15.0f);
        dialog.getButton(-2).setTypeface(typeface);
        dialog.getButton(-1).setTypeface(typeface2);
    }
}
