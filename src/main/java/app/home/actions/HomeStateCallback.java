/*
 * A Function0 whose kind selects one of three home-screen jobs, posted through Logger.runOnMain by
 * HomeVpnStateListener. The transfer values live in the view model's recentConnection2. The
 * listener writes them from packet reports, kind 1 copies them into the profile header, and kind 2
 * resets them. Every kind other than 0 and 1 takes the reset path.
 */
package app.home.actions;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.sylevex.core.network.RecentConnection;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import app.databinding.HomeFragmentBinding3;
import app.databinding.ProfileHeaderBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import app.util.Logger;
import views.ViewUtils;

public final class HomeStateCallback implements Function0 {
    public final int kind;
    public final HomeFragment fragment;

    // Case 0: resolves a color resource
    // Case 1: shows the stored transfer values
    // Case 2: resets the transfer values and hides the content container

    public HomeStateCallback(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.fragment.getContext();
                // Returns the color as an Integer, or null when the fragment has no context, for
                // example after it is detached, so callers must handle null.
                return context != null ? Integer.valueOf(context.getColor(2131099793)) : null;

            case 1:
                HomeFragmentBinding3 homeFragmentBinding3 = this.fragment.getBinding();
                ProfileHeaderBinding profileHeaderBinding;
                // The upload value goes to planView and the download value goes to nameView; each
                // view is updated only when the binding and the profile header both exist.
                if (homeFragmentBinding3 != null && (profileHeaderBinding = homeFragmentBinding3.profileHeader) != null) {
                    HomeViewModel connectViewModel = this.fragment.getConnectViewModel();
                    connectViewModel.recentConnection2.getClass();
                    profileHeaderBinding.planView.setText(connectViewModel.recentConnection2.getSpeedUpload());
                }
                HomeFragmentBinding3 homeFragmentBinding32 = this.fragment.getBinding();
                ProfileHeaderBinding profileHeaderBinding2;
                if (homeFragmentBinding32 != null && (profileHeaderBinding2 = homeFragmentBinding32.profileHeader) != null) {
                    HomeViewModel connectViewModel2 = this.fragment.getConnectViewModel();
                    connectViewModel2.recentConnection2.getClass();
                    profileHeaderBinding2.nameView.setText(connectViewModel2.recentConnection2.getSpeedDownload());
                }
                return Unit.INSTANCE;

            default:
                // Any exception in the reset, such as a null recentConnection2, is swallowed, and
                // Unit is still returned.
                try {
                    HomeViewModel connectViewModel3 = this.fragment.getConnectViewModel();
                    connectViewModel3.recentConnection2.getClass();

                    // Both counters are set to "0 KB" before HomeFragmentAction kind 3 is posted.
                    connectViewModel3.recentConnection2.setSpeedUpload("0 KB");
                    HomeViewModel connectViewModel4 = this.fragment.getConnectViewModel();
                    connectViewModel4.recentConnection2.getClass();

                    connectViewModel4.recentConnection2.setSpeedDownload("0 KB");
                    Logger.runOnMain(this.fragment, new HomeFragmentAction(this.fragment, 3));
                    HomeFragmentBinding3 homeFragmentBinding33 = this.fragment.getBinding();
                    LinearLayoutCompat linearLayoutCompat;
                    // The hide step is entered when the binding or container is missing or the
                    // container is visible, and only while the VPN status is not exactly
                    // "DISCONNECTED". With a null binding, the inner lookup finds nothing and no
                    // view changes.
                    if (homeFragmentBinding33 == null || (linearLayoutCompat = homeFragmentBinding33.contentContainer) == null || ViewUtils.isVisible(linearLayoutCompat)) {
                        HomeViewModel connectViewModel5 = this.fragment.getConnectViewModel();
                        if (!Intrinsics.areEqual(connectViewModel5.getVpnStatus(), "DISCONNECTED")) {
                            HomeFragmentBinding3 homeFragmentBinding34 = this.fragment.getBinding();
                            View view;
                            if (homeFragmentBinding34 != null && (view = homeFragmentBinding34.contentContainer) != null) {
                                // 4 is View.INVISIBLE, which keeps the container's layout space.
                                view.setVisibility(4);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
        }
    }
}
