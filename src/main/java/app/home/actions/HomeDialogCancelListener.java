/*
 * Dialog button listener whose two kinds behave alike: each fetches the fragment's HomeViewModel
 * and calls getClass() on analytics2, which throws only if that field is null. The pressed button
 * index is ignored and nothing else happens.
 */
package app.home.actions;

import android.content.DialogInterface;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

public final class HomeDialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeDialogCancelListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                HomeViewModel connectViewModel = this.fragment.getConnectViewModel();
                connectViewModel.analytics2.getClass();
                return;

            default:
                HomeViewModel connectViewModel2 = this.fragment.getConnectViewModel();
                connectViewModel2.analytics2.getClass();
                return;
        }
    }
}
