/*
 * A single Function0 that runs one of several unrelated actions chosen by kind, with target cast
 * to whatever type that action needs. A target of the wrong type fails with ClassCastException.
 * Cases 0 and 2 return Unit, case 1 returns the new device UUID, cases 3 and 4 return converted
 * location items, and case 5 and the default return a Boolean.
 */
package app.protocol.settings;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.TwoStatePreference;
import androidx.work.impl.WorkDatabase;

import app.work.RescheduleParams;
import app.work.SchedulerRunner;
import app.work.jobs.JobSchedulerHelper;
import app.work.jobs.JobSchedulerUtils;

import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.sylevex.core.atom.Atom;
import com.sylevex.core.storage.PersistenceSharedPreferencesStorage;
import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunner implements Function0<Object> {
    public final int kind;
    public final Object target;

    public ActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Turns fallback off through the view model, then sets the switch from storage rather
            // than to false, so the UI shows what was persisted. With no preference bound, nothing
            // is redrawn.
            case 0:
                ProtocolSettingsFragment protocolSettingsFragment = (ProtocolSettingsFragment) this.target;
                protocolSettingsFragment.getViewModel().updateFallback(false);
                TwoStatePreference fallbackPreference = protocolSettingsFragment.fallbackPreference;
                if (fallbackPreference != null) {
                    fallbackPreference.setChecked(protocolSettingsFragment.getViewModel().storage.isFallbackEnabled());
                    break;
                }
                break;
            case 1:
                // A random UUID is saved with apply, which writes asynchronously, and returned at
                // once; the caller may get the value before it reaches disk.
                String uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = ((PersistenceSharedPreferencesStorage) this.target).preferences.edit();
                editor.putString("key_device_uuid", uuid);
                editor.apply();
                return uuid;
            case 2:
                RescheduleParams params = (RescheduleParams) this.target;
                params.getClass();
                int sdkInt = Build.VERSION.SDK_INT;
                int jobId = JobSchedulerUtils.JOB_ID;
                Context context = params.context;
                // On SDK 34 and above, everything in the helper's scheduler is cancelled first. On
                // every level, the pending jobs from the system scheduler are then cancelled one
                // by one before t().z() is called on the work database and work is rescheduled.
                if (sdkInt >= 34) {
                    JobSchedulerHelper.getJobScheduler(context).cancelAll();
                }
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ArrayList<JobInfo> pendingJobs = JobSchedulerUtils.getPendingJobs(context, jobScheduler);
                // A null or empty pending list skips the cancel loop.
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (JobInfo pendingJob : pendingJobs) {
                        JobSchedulerUtils.cancelJob(jobScheduler, pendingJob.getId());
                    }
                }
                WorkDatabase workDatabase = params.workDatabase;
                workDatabase.t().z();
                SchedulerRunner.schedule(params.configuration, workDatabase, params.executor);
                return Unit.INSTANCE;
            case 3:
                return Atom.toCountryItem((Country) this.target);
            case 4:
                return Atom.toCityItem((City) this.target);
            case 5:
                boolean debugMode = DashboardActivity.debugMode;
                DashboardActivity dashboardActivity = (DashboardActivity) this.target;
                View drawer = dashboardActivity.getBinding().drawerLayout.f(8388611);
                // Returns TRUE when the drawer branch handles the call; otherwise it returns TRUE
                // only while navigationEnabled is false.
                if (drawer != null ? DrawerLayout.n(drawer) : false) {
                    dashboardActivity.getBinding().drawerLayout.d();
                    return Boolean.TRUE;
                }
                return Boolean.valueOf(!dashboardActivity.navigationEnabled);
            // Any kind outside 0 to 5, including a negative one, lands here and needs a
            // VpnPermissionActivity target.
            default:
                int defaultValue = VpnPermissionActivity.defaultValue;
                ((VpnPermissionActivity) this.target).navigateToDashboard();
                return Boolean.TRUE;
        }
        return Unit.INSTANCE;
    }
}
