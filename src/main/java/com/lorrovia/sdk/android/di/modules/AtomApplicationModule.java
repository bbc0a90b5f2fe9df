/*
 * Exposes the single Application the module is built with as both Context and Application. In
 * debug mode it also installs a Timber tree whose log tags carry the calling line number.
 */
package com.lorrovia.sdk.android.di.modules;

import android.app.Application;
import android.content.Context;

import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.di.scopes.Singleton;
import com.wireguard.android.backend.GoBackend;

import dagger.Module;
import dagger.Provides;

import timber.log.Timber;

@SuppressWarnings("all")
@Module
public final class AtomApplicationModule {
    private final Application context;
    private final GoBackend goBackend;

    @Provides
    @Singleton
    public Context context() {
        return context;
    }

    @Provides
    @Singleton
    public Application application() {
        return context;
    }

    public AtomApplicationModule(Application application) {
        context = application;
        goBackend = new GoBackend(application);
        // Each construction in debug mode plants one more tree.
        if (Common.isDebugMode()) {
            Timber.plant(new Timber.DebugTree() {
                @Override
                public String createStackElementTag(StackTraceElement element) {
                    return super.createStackElementTag(element) + " | " + element.getLineNumber();
                }
            });
        }
    }
}
