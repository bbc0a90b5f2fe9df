/*
 * Receives the VPN SDK's connection callbacks and maps them onto the HomeFragment and its
 * HomeViewModel. Connecting, redialing and connecting-like status strings go to handleConnecting,
 * a connection goes to handleConnectedDetails, and disconnects and dial errors go to
 * handleDisconnected. Transfer counters are stored on recentConnection2 and pushed to the header
 * by a HomeStateCallback posted through Logger.runOnMain. Three fragment fields are shared state:
 * isLoaded gates packet reports after a connect starts, isCocEnabled swallows one disconnect, and
 * currentStatus records the latest status string.
 */
package app.home.actions;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.VPNStateListener;
import com.sylevex.core.api.Result;
import com.sylevex.core.network.RecentConnection;
import com.sylevex.ui.dashboard.ui.home.HomeEvent;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import app.databinding.HomeFragmentBinding3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import app.util.Logger;
import views.ViewUtils;

public final class HomeVpnStateListener implements VPNStateListener {
    public final HomeFragment fragment;

    public HomeVpnStateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * No-op; the overload with ConnectionDetails does the connected handling.
     */
    @Override
    public final void onConnected() {
    }

    @Override
    public final void onConnected(ConnectionDetails connectionDetails) {
        // The reset and container hide are posted through runOnMain, while handleConnectedDetails
        // is called directly on this callback's thread.
        Logger.runOnMain(this.fragment, new HomeStateCallback(this.fragment, 2));
        this.fragment.handleConnectedDetails(connectionDetails);
        try {
            // the client property is never initialized, so this always ends in the catch block
            Intrinsics.throwUninitializedPropertyAccessException("apiGatewayHeadOkHttpClient");
            throw null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onConnecting() {
        this.fragment.handleConnecting();
    }

    @Override
    public final void onConnecting(VPNProperties vpnProperties, AtomConfiguration atomConfiguration) {
        try {
            // Setting isLoaded makes onPacketsTransmitted drop reports until one arrives with both
            // values non-empty.
            this.fragment.isLoaded = true;
            HomeViewModel connectViewModel = this.fragment.getConnectViewModel();
            connectViewModel.recentConnection2.getClass();

            // Same reset and hide steps as HomeStateCallback kind 2, done here directly instead of
            // posted, with exceptions swallowed.
            connectViewModel.recentConnection2.setSpeedUpload("0 KB");
            HomeViewModel connectViewModel2 = this.fragment.getConnectViewModel();
            connectViewModel2.recentConnection2.getClass();

            connectViewModel2.recentConnection2.setSpeedDownload("0 KB");
            Logger.runOnMain(this.fragment, new HomeFragmentAction(this.fragment, 3));
            HomeFragmentBinding3 homeFragmentBinding3 = this.fragment.getBinding();
            LinearLayoutCompat linearLayoutCompat;
            if (homeFragmentBinding3 == null || (linearLayoutCompat = homeFragmentBinding3.contentContainer) == null || ViewUtils.isVisible(linearLayoutCompat)) {
                HomeViewModel connectViewModel3 = this.fragment.getConnectViewModel();
                if (!Intrinsics.areEqual(connectViewModel3.getVpnStatus(), "DISCONNECTED")) {
                    HomeFragmentBinding3 homeFragmentBinding32 = this.fragment.getBinding();
                    View view;
                    if (homeFragmentBinding32 != null && (view = homeFragmentBinding32.contentContainer) != null) {
                        view.setVisibility(4);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDialError(AtomException atomException, ConnectionDetails connectionDetails) {
        String errorText = String.valueOf(atomException != null ? atomException.errorMessage : null);
        // A null exception maps to error code -1, which is still looked up.
        int errorCode = atomException != null ? atomException.errorCode : -1;
        HomeFragment homeFragment = this.fragment;
        HomeViewModel connectViewModel = homeFragment.getConnectViewModel();
        Result<com.sylevex.core.model.Error> atomError = connectViewModel.errorRepository.getAtomError(errorCode);
        // Only a successful lookup emits an ErrorEvent; when the lookup fails nothing is shown,
        // but the disconnect below is still handled.
        if (atomError instanceof Result.Success) {
            HomeEvent.ErrorEvent errorEvent = new HomeEvent.ErrorEvent((com.sylevex.core.model.Error) ((Result.Success) atomError).getData());
            connectViewModel.navigationEvent.setValue(errorEvent);
        }
        homeFragment.handleDisconnected(connectionDetails);
        if (atomException != null) {
            atomException.printStackTrace();
        }
    }

    @Override
    public final void onDisconnected(ConnectionDetails connectionDetails) {
        // isCocEnabled works as a one-shot skip: when it is set, this disconnect is ignored and
        // the flag is cleared, so the next disconnect is handled.
        if (!this.fragment.isCocEnabled) {
            this.fragment.handleDisconnected(connectionDetails);
        } else {
            this.fragment.isCocEnabled = false;
        }
        try {
            // the client property is never initialized, so this always ends in the catch block
            Intrinsics.throwUninitializedPropertyAccessException("apiGatewayHeadOkHttpClient");
            throw null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onDisconnected(boolean disconnected) {
    }

    @Override
    public final void onDisconnecting(ConnectionDetails connectionDetails) {
    }

    @Override
    public final void onPacketsTransmitted(String downloadValue, String uploadValue, String otherValue, String lastValue) {
        try {
            HomeFragmentBinding3 homeFragmentBinding3 = this.fragment.getBinding();
            LinearLayoutCompat linearLayoutCompat;
            // The same container hide as in onConnecting, run on every packet report.
            if (homeFragmentBinding3 == null || (linearLayoutCompat = homeFragmentBinding3.contentContainer) == null || ViewUtils.isVisible(linearLayoutCompat)) {
                HomeViewModel connectViewModel = this.fragment.getConnectViewModel();
                if (!Intrinsics.areEqual(connectViewModel.getVpnStatus(), "DISCONNECTED")) {
                    HomeFragmentBinding3 homeFragmentBinding32 = this.fragment.getBinding();
                    View view;
                    if (homeFragmentBinding32 != null && (view = homeFragmentBinding32.contentContainer) != null) {
                        view.setVisibility(4);
                    }
                }
            }
        } catch (Exception e) {
        }
        // For example, after onConnecting, ("", "1 KB") is dropped, while ("2 KB", "1 KB") clears
        // isLoaded and is stored. Once isLoaded is cleared, null values are stored as "".
        if (this.fragment.isLoaded) {
            if (downloadValue == null || downloadValue.length() == 0 || uploadValue == null || uploadValue.length() == 0) {
                return;
            } else {
                this.fragment.isLoaded = false;
            }
        }
        HomeViewModel connectViewModel2 = this.fragment.getConnectViewModel();
        if (uploadValue == null) {
            uploadValue = "";
        }
        connectViewModel2.recentConnection2.getClass();

        connectViewModel2.recentConnection2.setSpeedUpload(uploadValue);
        HomeViewModel connectViewModel3 = this.fragment.getConnectViewModel();
        if (downloadValue == null) {
            downloadValue = "";
        }
        connectViewModel3.recentConnection2.getClass();

        connectViewModel3.recentConnection2.setSpeedDownload(downloadValue);
        // The header refresh is posted only after both values are stored, so it sees a matching
        // pair.
        Logger.runOnMain(this.fragment, new HomeStateCallback(this.fragment, 1));
    }

    @Override
    public final void onPaused(AtomException atomException, ConnectionDetails connectionDetails) {
    }

    @Override
    public final void onRedialing(AtomException atomException, ConnectionDetails connectionDetails) {
        // A redial is shown the same way as a fresh connection attempt.
        this.fragment.handleConnecting();
        if (atomException != null) {
            atomException.printStackTrace();
        }
    }

    @Override
    public final void onStateChange(String state) {
        String status = String.valueOf(state);
        // A null state is stored as the text "null".
        this.fragment.currentStatus = status;
        // Every state other than the two listed, including null, posts HomeFragmentAction kind 5.
        if (!Intrinsics.areEqual(state, "Disconnected") && !Intrinsics.areEqual(state, "No network available")) {
            Logger.runOnMain(this.fragment, new HomeFragmentAction(this.fragment, 5));
        }
        // Only exactly "Disconnected" posts ThemeColorProvider kind 2.
        if (Intrinsics.areEqual(state, "Disconnected") && !Intrinsics.areEqual(state, "No network available")) {
            Logger.runOnMain(this.fragment, new ThemeColorProvider(this.fragment, 2));
        }
        // Returns before the switch because switching on a null String throws.
        if (state == null) {
            return;
        }
        // Only these four strings count as connecting; any other state changes nothing further.
        switch (state) {
            case "Validating":
            case "Waiting for server reply":
            case "Waiting for usable network":
            case "Connecting":
                this.fragment.handleConnecting();
                return;
            default:
        }
    }

    @Override
    public final void onUnableToAccessInternet(AtomException atomException, ConnectionDetails connectionDetails) {
        // Only logs the exception; the fragment is not notified.
        if (atomException != null) {
            atomException.printStackTrace();
        }
    }
}
