package settingsui;

import activities.ActionBarHost;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkDatabase;

import b1.m_2;
import b1.r_2;
import b1.x_2;

import kotlin.jvm.functions.Function0;

import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

import app.auth.AppUtils;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.Unit;

import views.ViewUtils;

/**
 * A single callback type that dispatches on kind; target must have the type that kind casts to, or
 * a ClassCastException follows.
 */
public final class SwitchSupplier implements Function0 {
  public final int kind;
  public final Object target;

  public SwitchSupplier(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          Fragment fragment = (VpnSettingsFragment) target;
          FragmentActivity activity = fragment.getActivity();
          fragment.startActivity(new Intent(activity, ProtocolActivity.class));
          return Unit.INSTANCE;
        }

      case 1:
        // Returns the inverse of backEnabled.
        return !((AccountDetailsActivity) target).backEnabled;

      case 2:
        {
          r_2 continuation = (r_2) target;
          HashSet ids = new HashSet<>();
          ids.addAll(continuation.e);
          HashSet prerequisites = r_2.w(continuation);
          // The continuation has cycles when one of its own ids is also a prerequisite
          boolean hasCycles = true;
          // Stops at the first id of this continuation that is also a prerequisite; if none is
          // found, the loop runs out and hasCycles is cleared.
          Iterator iterator = ids.iterator();
          do {
            if (!iterator.hasNext()) {
              ids.removeAll(continuation.e);
              hasCycles = false;
              break;
            }
          } while (!prerequisites.contains((String) iterator.next()));
          if (hasCycles) {
            throw new IllegalStateException("WorkContinuation has cycles (" + continuation + ")");
          }
          x_2 workManager = continuation.a;
          WorkDatabase database = workManager.c;
          androidx.work.a_2 configuration = workManager.b;
          // j() sits in finally so it always follows c(), even when enqueueing throws; m() is
          // reached only if both calls succeed.
          database.c();
          boolean needsScheduling;
          try {
            k1.d_2.a(database, configuration, continuation);
            needsScheduling = k1.c_2.a(continuation);
            database.m();
          } finally {
            database.j();
          }
          // Scheduling runs after the block, only when the check returned true.
          if (needsScheduling) {
            m_2.b(configuration, workManager.c, workManager.e);
          }
          return Unit.INSTANCE;
        }

      case 3:
        ((ActionBarHost) target).reportFullyDrawn();
        return null;

      default:
        {
          // On television the result is the inverse of navigationEnabled; elsewhere it is false
          // while the current screen is "Location", and otherwise the inverse of
          // navigationEnabled.
          LocationsActivity activity = (LocationsActivity) target;
          return !(AppUtils.isTelevisionMode(activity)
              ? activity.navigationEnabled
              : ViewUtils.currentScreen.equals("Location") ? true : activity.navigationEnabled);
        }
    }
  }
}
