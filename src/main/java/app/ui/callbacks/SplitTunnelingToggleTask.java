package app.ui.callbacks;

import androidx.lifecycle.V_2;

import com.sylevex.ui.settings.ui.advanced.splittunneling.home.FetchAppsCoroutine;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;

/**
 * Reloads the split-tunneling app lists for the mode in allowed. Every run launches a new
 * FetchAppsCoroutine, and nothing here cancels an earlier one.
 */
public final class SplitTunnelingToggleTask implements Runnable {
    public final SplitTunnelingFragment fragment;

    public final boolean allowed;

    public SplitTunnelingToggleTask(SplitTunnelingFragment splitTunnelingFragment, boolean allowed) {
        this.fragment = splitTunnelingFragment;
        this.allowed = allowed;
    }

    @Override
    public final void run() {
        SplitTunnelingFragment splitTunnelingFragment = this.fragment;
        SplitTunnelViewModel viewModel = splitTunnelingFragment.getViewModel();
        // Loads the app lists on the IO dispatcher within the view model's scope
        j4.a_2.w(V_2.a(viewModel), viewModel.dispatcherProvider.getIo(), null, new FetchAppsCoroutine(viewModel, this.allowed, null), 2);
    }
}
