/*
 * Styles an AlertDialog's buttons when it is shown, which is the first point where getButton
 * returns the created buttons. kind 0 colours both buttons gray. Any other kind colours the
 * negative button gray and the positive one blue, sets both to the Montserrat font and adds a
 * right margin to the positive button.
 */
package app.accountdetails;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.sylevex.R;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final AlertDialog dialog;
    public final AccountDetailsActivity activity;

	public DialogShowListener(AlertDialog alertDialog, AccountDetailsActivity accountDetailsActivity, int i) {
        this.kind = i;
        this.dialog = alertDialog;
        this.activity = accountDetailsActivity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            default:
                // -2 is the negative button and -1 the positive one.
                dialog.getButton(-2).setTextColor(activity.getResources().getColor(R.color.gray90));
                dialog.getButton(-1).setTextColor(activity.getResources().getColor(R.color.blue90));

                // Style buttons
                Typeface buttonFont = ResourcesCompat.getFont(activity, R.font.montserrat);
                dialog.getButton(-2).setTypeface(buttonFont);
                dialog.getButton(-1).setTypeface(buttonFont);

                // Add margin between buttons
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // setMargins takes pixels, so 24 is a pixel gap, not dp.
                params.setMargins(0, 0, 24, 0);
                // This replaces the button's layout params wholesale with wrap-content size plus
                // the margin.
                dialog.getButton(-1).setLayoutParams(params);
                break;
			case 0:
				dialog.getButton(-1).setTextColor(activity.getColor(R.color.gray90));
				dialog.getButton(-2).setTextColor(activity.getColor(R.color.gray90));
				break;
        }
    }
}
