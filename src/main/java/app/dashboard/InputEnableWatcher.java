package app.dashboard;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.d_2;

import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardActivity;

import T7.n_2;

/**
 * Styles and enables the dialog's positive button according to the text in textView.
 */
public final class InputEnableWatcher implements TextWatcher {
    public final DashboardActivity activity;
    public final d_2 dialog;
    public final Typeface typeface;
    public final TextView textView;

    @Override
    public final void afterTextChanged(Editable editable) {
        // Null text, or text n_2.L accepts, gets the hint color; any other text gets the active
        // color.
        if (this.textView.getText() == null || n_2.L(this.textView.getText())) {
            this.dialog.h(-1).setTypeface(this.typeface);
            this.dialog.h(-1).setTextColor(this.activity.getResources().getColor(R.color.text_hint));
        } else {
            this.dialog.h(-1).setTypeface(this.typeface);
            this.dialog.h(-1).setTextColor(this.activity.getResources().getColor(R.color.active));
        }
        CharSequence text = this.textView.getText();
        // Null text leaves the button enabled; text n_2.L accepts disables it.
        this.dialog.h(-1).setEnabled(!(text != null ? n_2.L(text) : false));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public InputEnableWatcher(TextView textView, d_2 alertDialog, Typeface typeface, DashboardActivity dashboardActivity) {
        this.textView = textView;
        this.dialog = alertDialog;
        this.typeface = typeface;
        this.activity = dashboardActivity;
    }
}
