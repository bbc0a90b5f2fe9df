/*
 * Keeps an AlertDialog's positive button in step with a text field. After each edit it recolours
 * the button and enables it only for non-blank text. The constructor fixes one of two modes: mode
 * 0, for protocol settings, also clears an input layout's error, and mode 1, for support, also
 * reapplies a typeface. extra and fragment hold different types in each mode and are cast back in
 * afterTextChanged.
 */
package app.protocol.settings;

import com.sylevex.R;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.support.SupportFragment;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.text.StringsKt;

public final class DialogTextWatcher implements TextWatcher {
    public final int mode;
    public final TextView textView;
    public final androidx.appcompat.app.AlertDialog dialog;
    /**
     * Holds a TextInputLayout in mode 0 and a Typeface in mode 1.
     */
    public final Object extra;
    /**
     * Holds a ProtocolSettingsFragment or a SupportFragment. Both constructors assign one here, so
     * both types extend PreferenceFragmentCompat.
     */
    public final androidx.preference.PreferenceFragmentCompat fragment;

    /**
     * Mode 1: the typeface goes into extra and is applied to the positive button on every change.
     */
    public DialogTextWatcher(TextView textView, androidx.appcompat.app.AlertDialog dialog, Typeface typeface, SupportFragment supportFragment) {
        this.mode = 1;
        this.textView = textView;
        this.dialog = dialog;
        this.extra = typeface;
        this.fragment = supportFragment;
    }

    private final void beforeTextChangedInLayout(int start, int count, int after, CharSequence text) {
    }

    private final void beforeTextChangedWithTypeface(int start, int count, int after, CharSequence text) {
    }

    private final void onTextChangedInLayout(int start, int count, int after, CharSequence text) {
    }

    private final void onTextChangedWithTypeface(int start, int count, int after, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                // The layout may be null. Its error is cleared only when a layout was given, so
                // any edit drops a stale message.
                TextInputLayout textInputLayout = (TextInputLayout) this.extra;
                if (textInputLayout != null) {
                    textInputLayout.setError(null);
                }
                TextView textView = this.textView;
                CharSequence text = textView.getText();
                Fragment fragment = (ProtocolSettingsFragment) this.fragment;
                androidx.appcompat.app.AlertDialog dialog = this.dialog;
                // Blank means empty or whitespace only, so a field holding only spaces leaves the
                // button in the off colour.
                if (text == null || StringsKt.isBlank(text)) {
                    dialog.getButton(-1).setTextColor(fragment.getResources().getColor(R.color.colorTextDialogOff));
                } else {
                    dialog.getButton(-1).setTextColor(fragment.getResources().getColor(R.color.reg_green));
                }
                CharSequence text2 = textView.getText();
                // The text is read again for the enabled state with the same blank test, so blank
                // text disables the button.
                dialog.getButton(-1).setEnabled(!(text2 != null ? StringsKt.isBlank(text2) : false));
                return;
            default:
                TextView textView2 = this.textView;
                CharSequence text3 = textView2.getText();
                Fragment fragment2 = (SupportFragment) this.fragment;
                Typeface typeface = (Typeface) this.extra;
                androidx.appcompat.app.AlertDialog dialog2 = this.dialog;
                if (text3 == null || StringsKt.isBlank(text3)) {
                    // The typeface is set in both branches, so only the colour depends on the
                    // text.
                    dialog2.getButton(-1).setTypeface(typeface);
                    dialog2.getButton(-1).setTextColor(fragment2.getResources().getColor(R.color.colorTextDialogOff));
                } else {
                    dialog2.getButton(-1).setTypeface(typeface);
                    dialog2.getButton(-1).setTextColor(fragment2.getResources().getColor(R.color.reg_green));
                }
                CharSequence text4 = textView2.getText();
                dialog2.getButton(-1).setEnabled(!(text4 != null ? StringsKt.isBlank(text4) : false));
                return;
        }
    }

    /**
     * Nothing happens before or during a change; all the work is in afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.mode) {
        }
    }

    /**
     * Mode 0: the input layout goes into extra.
     */
    public DialogTextWatcher(TextInputLayout textInputLayout, TextView textView, androidx.appcompat.app.AlertDialog dialog, ProtocolSettingsFragment protocolSettingsFragment) {
        this.mode = 0;
        this.extra = textInputLayout;
        this.textView = textView;
        this.dialog = dialog;
        this.fragment = protocolSettingsFragment;
    }
}
