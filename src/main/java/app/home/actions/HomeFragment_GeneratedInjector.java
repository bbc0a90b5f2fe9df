package app.home.actions;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;

/** What HomeFragment's Hilt base asks of the fragment component (Hilt's generated injector). */
public interface HomeFragment_GeneratedInjector {
    void injectHomeFragment(HomeFragment homeFragment);
}
