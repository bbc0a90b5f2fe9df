/*
 * Launches FetchAppsCoroutine for the split-tunneling fragment's view model when run, passing the
 * boolean given at construction. The task reads the view model only at run time and hands all work
 * to the coroutine.
 */
package app.ui.callbacks;

import androidx.lifecycle.ViewModelKt;

import com.sylevex.ui.settings.ui.advanced.splittunneling.home.FetchAppsCoroutine;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelViewModel;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SplitTunnelingToggleTask implements Runnable {
    public final SplitTunnelingFragment fragment;

    /**
     * Passed unchanged to FetchAppsCoroutine; the task itself does nothing else with it.
     */
    public final boolean allowed;

    public SplitTunnelingToggleTask(SplitTunnelingFragment splitTunnelingFragment, boolean allowed) {
        this.fragment = splitTunnelingFragment;
        this.allowed = allowed;
    }

    @Override
    public final void run() {
        SplitTunnelingFragment splitTunnelingFragment = this.fragment;
        // The view model is fetched when run executes, not at construction, and the launch uses
        // its viewModelScope, so the coroutine is cancelled when that view model is cleared.
        SplitTunnelViewModel viewModel = splitTunnelingFragment.getViewModel();
        // Loads the app lists on the IO dispatcher within the view model's scope
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), viewModel.getDispatchers().getIo(), CoroutineStart.DEFAULT, new FetchAppsCoroutine(viewModel, this.allowed, null));
    }
}
