/*
 * One click listener class serves four home-screen buttons, picked by the kind given at
 * construction. Each instance keeps its fragment and kind and switches on kind at every click. Two
 * kinds open other screens. The other two disable the tapped view and then act on the fragment or
 * its HomeViewModel.
 */
package app.home.actions;

import com.sylevex.R;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

import app.login2.ConnectionViewModel;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Values 0 to 2 pick their own case, and any other value falls into the protocol-settings
     * branch.
     */
    public final int kind;
    public final HomeFragment fragment;

    // Case 0: Open Locations screen
    // Case 1: Disable the button and call dispatchConnected
    // Case 2: Cancel the connection and clear the recent connection
    // Case 3: Open Protocol settings

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), LocationsActivity.class));
                FragmentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    // Applies the fade animations to the activity just started; this is skipped
                    // when getActivity() returns null because the fragment is detached.
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                return;

            case 1:
                // Disabled before dispatching so repeat taps are ignored; nothing in this listener
                // enables it again.
                view.setEnabled(false);
                HomeFragment homeFragment = this.fragment;
                HomeFragment.animateClick(view);
                homeFragment.dispatchConnected(null);
                return;

            case 2:
                view.setEnabled(false);
                HomeFragment homeFragment2 = this.fragment;
                HomeFragment.animateClick(view);
                // The flag is set first, then the connection timer, atom2 and the recent
                // connection data are cleared, in that order.
                homeFragment2.isRecentShown = true;
                HomeViewModel connectViewModel = homeFragment2.getConnectViewModel();
                ConnectionViewModel.Companion.cancelConnectionTimer();
                connectViewModel.atom2.cancel();
                connectViewModel.recentConnection2.clear();
                return;

            default:
                HomeFragment homeFragment3 = this.fragment;
                // No transition is overridden here, unlike case 0.
                homeFragment3.startActivity(new Intent(homeFragment3.getActivity(), ProtocolActivity.class));
                return;
        }
    }
}
