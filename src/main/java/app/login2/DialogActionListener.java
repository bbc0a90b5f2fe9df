/*
 * Dialog click handler that, by kind, calls a Function1 with a String, asks a ConnectionViewModel
 * for analytics, or dispatches a location selection event to a HomeFragment's connect view model.
 */
package app.login2;

import android.content.DialogInterface;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeEvent;
import kotlin.jvm.functions.Function1;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final Object argument;
    /**
     * Selects how target and argument are cast: 0 expects Function1 with a String, 1 a
     * ConnectionViewModel, and any other value a HomeFragment with a Location.
     */
    public final int kind;


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        switch (kind){
            case 0:
                ((Function1) target).invoke((String) argument);
                break;
            case 1:
                ((ConnectionViewModel) target).getAnalytics();
                break;
            default:
                ((HomeFragment)target).getConnectViewModel().dispatch(new HomeEvent.SelectLocation((AtomDataManager.Location) argument));
                break;
        }
    }

    /**
     * The kind must agree with the runtime types of target and argument, since onClick casts
     * without checking and a mismatch throws ClassCastException only when the button is pressed.
     */
    public DialogActionListener(Object target, int kind,Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }
}
