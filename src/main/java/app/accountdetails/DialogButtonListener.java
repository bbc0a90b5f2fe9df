/*
 * Dialog button handler whose action code picks the effect: codes 2 and 3 dismiss the dialog, and
 * any other code leaves it open and does nothing.
 */
package app.accountdetails;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;

	public DialogButtonListener(int action) {
        this.action = action;
    }

	private void ignoreClick(DialogInterface dialogInterface, int i) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
			default:
				// Other actions need no handling here
				break;
		}
    }
}
