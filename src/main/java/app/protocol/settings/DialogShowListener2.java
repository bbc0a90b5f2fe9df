/*
 * Styles an AlertDialog's two buttons once the dialog is shown, for one of two screens. The
 * constructor that ran fixes mode; onShow branches on it and casts fragment to the matching type.
 * The styling happens in onShow because the dialog's buttons exist only after the dialog is
 * created.
 */
package app.protocol.settings;

import com.sylevex.R;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login2.LoginBindingFragment;

import androidx.core.content.res.ResourcesCompat;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final int mode;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Fragment fragment;

    public DialogShowListener2(androidx.appcompat.app.AlertDialog dialog, ProtocolSettingsFragment fragment) {
        this.mode = 0;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            // Protocol settings: the negative button (-2) gets the accent-off colour and the light
            // face, the positive button (-1) gets light blue and the semibold face, and both are
            // set to 15 sp.
            case 0:
                androidx.appcompat.app.AlertDialog dialog = this.dialog;
                TextView negativeButton = dialog.getButton(-2);
                Fragment fragment = (ProtocolSettingsFragment) this.fragment;
                negativeButton.setTextColor(fragment.getResources().getColor(R.color.colorAccentOff));
                dialog.getButton(-1).setTextColor(fragment.getResources().getColor(R.color.colorPrivaxyLightBlue));
                Typeface typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.lato_light);
                Typeface typeface2 = ResourcesCompat.getFont(fragment.requireContext(), R.font.lato_semibold);
                dialog.getButton(-2).setTextSize(15.0f);
                dialog.getButton(-1).setTextSize(15.0f);
                dialog.getButton(-2).setTypeface(typeface);
                dialog.getButton(-1).setTypeface(typeface2);
                return;
            // Login: both buttons get the light face and the same green, and their sizes are left
            // alone. The cast holds because only the second constructor sets mode 1.
            default:
                LoginBindingFragment loginBindingFragment = (LoginBindingFragment) this.fragment;
                Typeface typeface3 = ResourcesCompat.getFont(loginBindingFragment.requireContext(), R.font.lato_light);
                androidx.appcompat.app.AlertDialog dialog2 = this.dialog;
                dialog2.getButton(-2).setTypeface(typeface3);
                dialog2.getButton(-2).setTextColor(loginBindingFragment.requireContext().getColor(R.color.reg_green));
                dialog2.getButton(-1).setTextColor(loginBindingFragment.requireContext().getColor(R.color.reg_green));
                dialog2.getButton(-1).setTypeface(typeface3);
                return;
        }
    }

    /**
     * Takes a LoginBindingFragment first and sets mode 1.
     */
    public DialogShowListener2(LoginBindingFragment fragment, androidx.appcompat.app.AlertDialog dialog) {
        this.mode = 1;
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
