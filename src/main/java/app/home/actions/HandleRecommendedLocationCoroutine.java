/*
 * Coroutine body that shows a recommended location, held in $it, in the home header by making the
 * progress bar visible and setting the name text and the flag image. Unlike the connecting
 * variant, it reads the location passed in, not the fragment's currentLocation. The id and code
 * are null-checked first, so a location missing either one fails before any view changes. Views
 * are looked up through a fresh getBinding() each time and skipped when null.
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

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeFragment$handleRecommendedLocation$1", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class HandleRecommendedLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment fragment;
    // The location captured at launch; create copies it into every new instance.
    public final AtomDataManager.Location $it;

    public HandleRecommendedLocationCoroutine(HomeFragment homeFragment, AtomDataManager.Location location, Continuation<? super HandleRecommendedLocationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = homeFragment;
        this.$it = location;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HandleRecommendedLocationCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Passes both the fragment and the captured location on; the value argument is ignored.
        return (Continuation<Unit>) (Continuation) new HandleRecommendedLocationCoroutine(this.fragment, this.$it, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AtomDataManager.Location location = this.$it;
        String id = location.getId();
        HomeFragment homeFragment = this.fragment;
        homeFragment.getClass();
        // Throws if the location id is null; the fragment itself is not changed by these checks.
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        String code = location.getCode();
        homeFragment.getClass();
        // Throws if the location code is null, which also guards the later lowercasing of the
        // code.
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        HomeFragment homeFragment2 = this.fragment;
        HomeFragmentBinding3 homeFragmentBinding3 = homeFragment2.getBinding();
        View progressBar;
        if (!(homeFragmentBinding3 == null || (progressBar = homeFragmentBinding3.progressBar) == null)) {
            // 0 is View.VISIBLE.
            progressBar.setVisibility(0);
        }
        HomeFragmentBinding3 homeFragmentBinding32 = homeFragment2.getBinding();
        TextView textView;
        if (!(homeFragmentBinding32 == null || (textView = homeFragmentBinding32.locationName) == null)) {
            textView.setText(location.getDisplayNameLocationScreen());
        }
        location.getDisplayNameLocationScreen();
        HomeFragmentBinding3 homeFragmentBinding33 = homeFragment2.getBinding();
        ImageView imageView;
        if (!(homeFragmentBinding33 == null || (imageView = homeFragmentBinding33.flagView) == null)) {
            String code2 = location.getCode();
            // Locale.ROOT gives the same lowercase code on every device locale, for example "US"
            // to "us".
            Locale locale = Locale.ROOT;
            Integer flagResourceId = homeFragment2.getFlagResourceId(StringUtils.toLowerCase(locale, "ROOT", code2, locale, "toLowerCase(...)"));
            // Fallback drawable id used when no flag matches; it differs from the fallback in the
            // connecting coroutine.
            imageView.setImageResource(flagResourceId != null ? flagResourceId.intValue() : 2131231495);
        }
        return Unit.INSTANCE;
    }
}
