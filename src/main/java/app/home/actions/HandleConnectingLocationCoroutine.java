/*
 * Coroutine body that fills the home screen's location header from the fragment's currentLocation:
 * it shows the progress bar, sets the location name and sets the flag image. Each view step reads
 * the binding again and is skipped if the binding or that view is null, so it can run after the
 * view is gone. currentLocation must be set before launch, or a checkNotNull throws. The body
 * never suspends and returns Unit.
 */
package app.home.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;

import app.databinding.HomeFragmentBinding3;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import strings.StringUtils;

import java.util.Locale;

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeFragment$handleConnectingLocation$1$1", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class HandleConnectingLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    // Arity 2 matches the Function2 call shape of scope plus continuation.
    public HandleConnectingLocationCoroutine(HomeFragment homeFragment, Continuation<? super HandleConnectingLocationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HandleConnectingLocationCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Copies only the captured fragment into the new instance; the incoming value is ignored.
        return (Continuation<Unit>) (Continuation) new HandleConnectingLocationCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in as the resume result before any view is touched.
        ResultKt.throwOnFailure(result);
        HomeFragmentBinding3 homeFragmentBinding3 = this.fragment.getBinding();
        View progressBar;
        if (!(homeFragmentBinding3 == null || (progressBar = homeFragmentBinding3.progressBar) == null)) {
            // 0 is View.VISIBLE.
            progressBar.setVisibility(0);
        }
        HomeFragmentBinding3 homeFragmentBinding32 = this.fragment.getBinding();
        TextView textView;
        if (!(homeFragmentBinding32 == null || (textView = homeFragmentBinding32.locationName) == null)) {
            AtomDataManager.Location location = this.fragment.currentLocation;
            Intrinsics.checkNotNull(location);
            textView.setText(location.getDisplayNameLocationScreen());
        }

        // Runs even when the binding is null, so a null currentLocation throws here whatever the
        // state of the views.
        AtomDataManager.Location location2 = this.fragment.currentLocation;
        Intrinsics.checkNotNull(location2);
        location2.getDisplayNameLocationScreen();
        HomeFragmentBinding3 homeFragmentBinding33 = this.fragment.getBinding();
        ImageView imageView;
        if (!(homeFragmentBinding33 == null || (imageView = homeFragmentBinding33.flagView) == null)) {
            HomeFragment homeFragment = this.fragment;
            AtomDataManager.Location location3 = homeFragment.currentLocation;
            Intrinsics.checkNotNull(location3);
            String code = location3.getCode();
            // Locale.ROOT lowercases the code the same way on every device locale, so "US" always
            // becomes "us" before the flag lookup.
            Locale locale = Locale.ROOT;
            Integer flagResourceId = homeFragment.getFlagResourceId(StringUtils.toLowerCase(locale, "ROOT", code, locale, "toLowerCase(...)"));
            // When getFlagResourceId returns null for the code, a fixed drawable id is shown
            // instead.
            imageView.setImageResource(flagResourceId != null ? flagResourceId.intValue() : 2131230992);
        }
        return Unit.INSTANCE;
    }
}
