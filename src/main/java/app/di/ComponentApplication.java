package app.di;

import com.sylevex.App;

import com.sylevex.BaseApplication;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import app.module.ApplicationModule;
import app.util.AppUtils;
import modules.NetworkModule;
import modules.StorageModule;
import app.logging.Logger;
import app.time.Clock;

public abstract class ComponentApplication extends BaseApplication implements GeneratedComponentManager<Object> {
  public boolean initialized = false;

  public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
    public final AppComponent get() {
      ApplicationModule appModule = new ApplicationModule(ComponentApplication.this);
      AppUtils utils = new AppUtils();
      NetworkModule networkModule = new NetworkModule();
      StorageModule storage = new StorageModule();
      Logger logger = new Logger(19);
      Clock clock = new Clock();
      return new AppComponent(utils, appModule, networkModule, storage, logger, clock);
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentHolder.generatedComponent();
  }
  
  @Override
  public void onCreate() {
    // The flag makes injectApp run at most once per instance, even if onCreate is entered again.
    // It runs before super.onCreate(). The casts throw if the component is not an
    // AppStartupListener or this object is not an App.
    if (!initialized) {
      initialized = true;
      ((AppStartupListener) componentHolder.generatedComponent()).injectApp((App) this);
    }
    super.onCreate();
  }
}
