/*
 * Text watcher that keeps a dialog's -1 button in step with a text field. After each edit it
 * resets the button's typeface and colors it with the hint or active color. It disables the button
 * when the field's text is blank. Only afterTextChanged does work; the other two callbacks are
 * empty because the interface requires them.
 */
package app.dashboard;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardActivity;

import kotlin.text.StringsKt;

public final class InputEnableWatcher implements TextWatcher {
    public final DashboardActivity activity;
    public final AlertDialog dialog;
    public final Typeface typeface;
    public final TextView textView;

    @Override
    public final void afterTextChanged(Editable editable) {
        // Null text, or text StringsKt.isBlank accepts, gets the hint color; any other text gets the active
        // color.
        if (this.textView.getText() == null || StringsKt.isBlank(this.textView.getText())) {
            this.dialog.getButton(-1).setTypeface(this.typeface);
            this.dialog.getButton(-1).setTextColor(this.activity.getResources().getColor(R.color.text_hint));
        } else {
            this.dialog.getButton(-1).setTypeface(this.typeface);
            this.dialog.getButton(-1).setTextColor(this.activity.getResources().getColor(R.color.active));
        }
        CharSequence text = this.textView.getText();
        // Null text leaves the button enabled; text StringsKt.isBlank accepts disables it.
        this.dialog.getButton(-1).setEnabled(!(text != null ? StringsKt.isBlank(text) : false));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public InputEnableWatcher(TextView textView, AlertDialog alertDialog, Typeface typeface, DashboardActivity dashboardActivity) {
        this.textView = textView;
        this.dialog = alertDialog;
        this.typeface = typeface;
        this.activity = dashboardActivity;
    }
}
