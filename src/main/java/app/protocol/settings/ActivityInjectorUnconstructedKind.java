// Kind 2 of app.protocol.settings.ActivityInjector (LocationsActivity), moved here verbatim; not
// built (not-built.txt). Nothing constructs it (only kinds 0, 1 and 3 are registered) and
// app.viewmodel2.InjectableActivity/LocationsActivityComponent exist nowhere in the tree.
        if (kind == 2) {
            app.viewmodel2.InjectableActivity injectableActivity3 = (app.viewmodel2.InjectableActivity) this.target;
            if (!injectableActivity3.injected) {
                injectableActivity3.injected = true;
                app.viewmodel2.LocationsActivityComponent locationsActivityComponent = (app.viewmodel2.LocationsActivityComponent) injectableActivity3.generatedComponent();
                LocationsActivity locationsActivity = (LocationsActivity) injectableActivity3;
                locationsActivityComponent.getClass();
                return;
            }
            return;
        }
