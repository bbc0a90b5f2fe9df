/*
 * Returns one of several results, chosen by kind, and casts target for each case. Kind 0 opens
 * ProtocolActivity from a VpnSettingsFragment. Kind 1 and all other codes return negated
 * navigation flags from an activity.
 */
package settingsui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.impl.WorkDatabase;

import kotlin.jvm.functions.Function0;

import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

import app.auth.AppUtils;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.Unit;

import views.ViewUtils;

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
        // This yields true exactly when backEnabled is false.
        return !((AccountDetailsActivity) target).backEnabled;

      default:
        {
          LocationsActivity activity = (LocationsActivity) target;
          // On TV the result is the negation of getNavigationEnabled(). Elsewhere, the "Location"
          // screen always gives false; for example, screen "Location" with navigation disabled
          // still returns false.
          return !(AppUtils.isTelevisionMode(activity)
              ? activity.getNavigationEnabled()
              : ViewUtils.currentScreen.equals("Location") ? true : activity.getNavigationEnabled());
        }
    }
  }
}
