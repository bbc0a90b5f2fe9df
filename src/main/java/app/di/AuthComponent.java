package app.di;

import app.billing.MapBuilder;
import app.di.provider.FragmentComponentBuilder;
import app.di2.ViewModelFactoryMap;
import app.vmcreation.ViewModelComponentBuilder;
import app.vmlifecycle.ViewModelFactories;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.dashboard.DashboardActivity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity component holding the app component and a scope provider. selfRef is handed to fragment
 * builders so they reach this same component.
 */
public final class AuthComponent extends BaseComponent {
    public final AppComponent appModule;
    public final AuthComponent selfRef;
    public final ScopeProvider scopeProvider;

    public AuthComponent(AppComponent appModule, ScopeProvider scopeProvider) {
        this.selfRef = this;
        this.appModule = appModule;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public final ViewModelFactories.FactoryBundle activityFactoryBundle() {
        MapBuilder builder = new MapBuilder(7);

        Map map = ((LinkedHashMap)builder.entries);

        Boolean value = Boolean.TRUE;

        // keys are the class names of the injectable view models
        map.put("a6.j", value);
        map.put("D6.d", value);
        map.put("c6.d", value);
        map.put("i6.a", value);
        map.put("com.sylevex.ui.dashboard.c", value);
        map.put("J6.h", value);
        map.put("com.sylevex.ui.dashboard.ui.home.c", value);
        map.put("com.sylevex.ui.auth.signup.inapppurchase.d", value);
        map.put("K6.l", value);
        map.put("s6.c", value);
        map.put("t6.k", value);
        map.put("e6.g", value);
        map.put("x6.d", value);
        map.put("E6.t", value);
        map.put("A6.e", value);
        map.put("com.sylevex.ui.referafriend.c", value);
        map.put("p6.r", value);
        map.put("com.sylevex.ui.locations.ui.search.a", value);
        map.put("com.sylevex.ui.settings.a", value);
        map.put("com.sylevex.ui.setupdevices.b", value);
        map.put("F6.b", value);
        map.put("com.sylevex.ui.settings.ui.advanced.splittunneling.home.c", value);
        map.put("L6.g", value);
        map.put("y6.f", value);
        map.put("j6.n", value);
        map.put("z6.c", value);

        // A non-empty key map is wrapped read-only, so callers cannot add view-model keys.
        Map keys = (map.isEmpty()) ? Collections.emptyMap() : Collections.unmodifiableMap(map);

        ViewModelFactoryMap factoryMap = new ViewModelFactoryMap<>(keys);

        ScopeProvider scope = this.scopeProvider;
        AppComponent app = this.appModule;

        ViewModelComponentBuilder componentBuilder = new ViewModelComponentBuilder(app, scope, 1, false);

        return new ViewModelFactories.FactoryBundle(factoryMap, componentBuilder);
    }

    @Override
    public final void injectAuthActivity(AuthActivity authActivity) {
        // The provider is queried on every injection.
        authActivity.billingClientLifecycle = ((AppComponent)this.appModule).billingClientLifecycleProvider.get();
    }

    @Override
    public final void injectDashboardActivity(DashboardActivity dashboardActivity) {
        dashboardActivity.persistenceStorage = ((AppComponent)this.appModule).persistenceStorageProvider.get();
    }

    @Override
    public final FragmentComponentBuilder fragmentBuilder() {
        // The builder is wired to this app component and to this activity component.
        FragmentComponentBuilder result = new FragmentComponentBuilder();
        result.appComponent = ((AppComponent)this.appModule);
        result.activityComponent = (AuthComponent)this.selfRef;
        return result;
    }
}
