/*
 * Declares the one callback through which the App instance is handed over for injection.
 */
package app.di;

import com.sylevex.App;

public interface AppStartupListener {
    void injectApp(App application);
}
