/*
 * Fragment-level counterpart of BaseComponent. It joins the fragment component contract, the
 * fragment view-model entry point and the per-fragment injector interfaces; FragmentInjector
 * extends it and must implement each abstract method they declare.
 */
package app.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;
import hilt.FragmentInjector;
import purchasefragment.InAppPurchaseFragmentInjector;
import app.home.actions.HomeFragment_GeneratedInjector;
import app.locations.LocationsFragmentInjector;
import app.login.GeneratedInjector;
import app.onboarding.OnboardingComponent;
import app.onboarding.OnboardingSliderComponent;
import fragments.SearchFragmentInjector;
import common.CitiesFragmentInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseModule implements FragmentComponent, InAppPurchaseFragmentInjector, FragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent,
        HomeFragment_GeneratedInjector, LocationsFragmentInjector, GeneratedInjector, OnboardingComponent, OnboardingSliderComponent, SearchFragmentInjector, CitiesFragmentInjector {

}
