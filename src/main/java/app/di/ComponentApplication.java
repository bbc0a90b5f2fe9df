package app.di;

import com.sylevex.App;

import com.sylevex.BaseApplication;
import app.di.provider.GeneratedComponentProvider;
import holder.LazyHolder;
import application.ApplicationModule;
import app.util.AppUtils;
import modules.NetworkModule;
import modules.StorageModule;
import logging.Logger;
import time.Clock;

public abstract class ComponentApplication extends BaseApplication implements GeneratedComponentProvider {
  public boolean initialized = false;

  public final LazyHolder componentHolder = new LazyHolder(new Object() {
    public final AppComponent createComponent() {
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
    return componentHolder.getComponent();
  }
  
  @Override
  public void onCreate() {
    // The flag makes onAppReady run at most once per instance, even if onCreate is entered again.
    // It runs before super.onCreate(). The casts throw if the component is not an
    // AppStartupListener or this object is not an App.
    if (!initialized) {
      initialized = true;
      ((AppStartupListener) componentHolder.getComponent()).onAppReady((App) this);
    }
    super.onCreate();
  }
}
