package app.dashboard;

import android.os.Bundle;

import androidx.lifecycle.Y_2;

import app.base.BaseActivity;
import app.protocol.settings.ActivityInjector;

/**
 * Base activity that lazily creates its component manager and hands the
 * default view model creation extras to the holder obtained from it.
 */
public abstract class InjectableActivity extends BaseActivity implements c7.b_2 {
    /**
     * Component manager, created lazily in {@link #getComponentManager()}.
     */
    public volatile Z6.a_2 generatedComponent;
    
    /**
     * Lock object for thread-safe component creation.
     */
    public final Object lock = new Object();
    
    /**
     * Injection flag; not read here.
     */
    public boolean injected = false;
    
    /**
     * Holder that receives the default view model creation extras.
     */
    public C3.b_2 lifecycleHelper;
    
    public InjectableActivity() {
        p(new ActivityInjector(this, 1));
    }
    
    /**
     * Creates or returns the component manager for this activity.
     * Uses double-checked locking for thread-safe lazy initialization.
     * 
     * @return The component manager
     */
    public final Z6.a_2 getComponentManager() {
        if (generatedComponent == null) {
            synchronized (lock) {
                if (generatedComponent == null) {
                    // volatile lets other threads see the finished instance without taking the
                    // lock.
                    generatedComponent = new Z6.a_2(this);
                }
            }
        }
        return generatedComponent;
    }
    
    @Override
    public final Object c() {
        return getComponentManager().c();
    }
    
    @Override
    public final Y_2 getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it.
        return Y6.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The holder is fetched only when the application also implements c7.b_2; otherwise
        // lifecycleHelper stays null.
        if (getApplication() instanceof c7.b_2) {
            lifecycleHelper = getComponentManager().b();
            if (lifecycleHelper.g()) {
                t0.c_2 extras = (t0.c_2) getDefaultViewModelCreationExtras();
                // Extras are handed over only when g() is true.
                lifecycleHelper.z = extras;
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            // Cleared on destroy so the holder keeps no extras from this activity.
            lifecycleHelper.z = null;
        }
    }
}
