/*
 * A BaseTask bound to a MeasurementRuntime whose isEnabled always reports false.
 */
package app.events;

public final class DisabledFetcher extends BaseTask {
    public DisabledFetcher(MeasurementRuntime context) {
        super(context);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
