/*
 * Holds one eagerly created, shared WorkerFactoryBase instance in a static field.
 */
package app.scheduler;

import app.billing.WorkerFactoryBase;

public final class AppSingleton extends WorkerFactoryBase {
    public static final AppSingleton instance = new AppSingleton();
}
