package app.di;

import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import app.di.provider.FragmentComponentBuilder;
import app.vmcreation.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import com.sylevex.ui.auth.AuthActivity;
import com.sylevex.ui.dashboard.DashboardActivity;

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
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        MapBuilder builder = MapBuilder.newMapBuilder(7);

        Boolean value = Boolean.TRUE;

        // keys are the class names of the injectable view models
        builder.put("a6.j", value);
        builder.put("D6.d", value);
        builder.put("c6.d", value);
        builder.put("i6.a", value);
        builder.put("com.sylevex.ui.dashboard.c", value);
        builder.put("J6.h", value);
        builder.put("com.sylevex.ui.dashboard.ui.home.c", value);
        builder.put("com.sylevex.ui.auth.signup.inapppurchase.d", value);
        builder.put("K6.l", value);
        builder.put("s6.c", value);
        builder.put("t6.k", value);
        builder.put("e6.g", value);
        builder.put("x6.d", value);
        builder.put("E6.t", value);
        builder.put("A6.e", value);
        builder.put("com.sylevex.ui.referafriend.c", value);
        builder.put("p6.r", value);
        builder.put("com.sylevex.ui.locations.ui.search.a", value);
        builder.put("com.sylevex.ui.settings.a", value);
        builder.put("com.sylevex.ui.setupdevices.b", value);
        builder.put("F6.b", value);
        builder.put("com.sylevex.ui.settings.ui.advanced.splittunneling.home.c", value);
        builder.put("L6.g", value);
        builder.put("y6.f", value);
        builder.put("j6.n", value);
        builder.put("z6.c", value);

        // A non-empty key map is wrapped read-only, so callers cannot add view-model keys.
        Map keys = builder.build();

        Map factoryMap = LazyClassKeyMap.of(keys);

        ScopeProvider scope = this.scopeProvider;
        AppComponent app = this.appModule;

        ViewModelComponentBuilder componentBuilder = new ViewModelComponentBuilder(app, scope, 1, false);

        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(factoryMap, componentBuilder);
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
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // The builder is wired to this app component and to this activity component.
        FragmentComponentBuilder result = new FragmentComponentBuilder();
        result.appComponent = ((AppComponent)this.appModule);
        result.activityComponent = (AuthComponent)this.selfRef;
        return result;
    }
}
