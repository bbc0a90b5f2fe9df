/*
 * Fragment-level component made by AuthComponent's fragment builder. It reuses that activity
 * component's view-model factory and fills fragment fields from the app component's providers.
 */
package app.di;

import app.module.ApplicationModule;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import hilt.LanguageFragment;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;

public final class FragmentInjector extends BaseModule {
    public final AppComponent appModule;
    public final AuthComponent componentRef;

    public FragmentInjector(AppComponent appModule, AuthComponent componentRef) {
        this.appModule = appModule;
        this.componentRef = componentRef;

    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegating keeps fragments on the same allowed view-model set and component builder as
        // their activity.
        return componentRef.getHiltInternalFactoryFactory();
    }

    @Override
    public final void injectFragment(InAppPurchaseFragment inAppPurchaseFragment) {
        // Uses the same billing provider as the auth activity, read at injection time.
        inAppPurchaseFragment.billingClientLifecycle = ((AppComponent)this.appModule).billingClientLifecycle.get();
    }

    @Override
    public final void inject(LanguageFragment languageFragment) {
        ApplicationModule applicationModule = ((AppComponent) this.appModule).applicationModule;
    }
}
