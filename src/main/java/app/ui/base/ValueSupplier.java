/*
 * Supplies a value chosen by the constructor's selector each time invoke runs: a negated flag for
 * 0, a random boolean for 3, and Unit for any other after passing the shared sync lock.
 */
package app.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.sync.SyncLock;
import views.ViewUtils;

import com.sylevex.core.atom.Atom;
import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.settings.SettingsActivity;

import java.util.Random;

/** Returns one of several values, chosen by the selector given at construction. */
public final class ValueSupplier implements Function0 {
    public final int selector;

    public ValueSupplier(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                int i = SettingsActivity.START_PAGE;
                return !ViewUtils.enabled;
            case 3:
                // nextInt(100) gives 0 to 99; 0 to 50 yield true and 51 to 99 false, so true comes
                // 51 times in 100.
                return new Random().nextInt(100) > 50 ? false : true;
            default:
                boolean z = DashboardActivity.debugMode;
                // Acquiring and releasing the lock makes the call wait while another thread holds
                // it.
                synchronized (SyncLock.LOCK) {
                }
                return Unit.INSTANCE;
        }
    }
}
