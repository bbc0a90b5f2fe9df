/*
 * Runs one of several unrelated actions, chosen by the kind code, and casts target to the type
 * that action needs. Kind 0 clears clickDebounced on a VpnSettingsFragment, 5 invokes a Kotlin
 * function and 6 sets an AtomicBoolean. Every other code wires the search input and buttons of a
 * LocationsActivity for a LocationsFragment. If kind and target type do not match, run throws
 * ClassCastException.
 */
package settingsui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Trace;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.jvm.functions.Function0;

import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.locations.ui.LocationsFragment;

import com.sylevex.databinding.LocationsActivityBinding;
import dispatch.IndexedRunnable;
import app.ui.handlers.ClickHandler2;

import app.auth.AppUtils;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.listeners.ClickListener;

import app.locations.LocationsFocusListener;

import kotlin.jvm.internal.Ref;

import views.ViewUtils;

public final class SwitchRunnable implements Runnable
{
  public final int kind;
  public final Object target;

  public SwitchRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind)
    {
      case 0:
        ((VpnSettingsFragment) target).clickDebounced = false;
        return;

      case 5:
        ((Function0) target).invoke();
        return;

      case 6:
        {
          AtomicBoolean cancelled = (AtomicBoolean) target;
          cancelled.set(true);
          return;
        }

      default:
        {
          LocationsFragment fragment = (LocationsFragment) target;
          FragmentActivity activity = fragment.getActivity();
          // A detached fragment makes this a no-op. Otherwise the activity is cast to
          // LocationsActivity below, and any other host activity throws.
          if (activity != null) {
            // The same holder goes to the posted runnable and to the search input's listener, so
            // they share state through it.
            Ref.ObjectRef holder = new Ref.ObjectRef<>();
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
              // View.post queues this on the UI thread, so it runs after the current method
              // returns, not inline.
              fragmentView.post(new IndexedRunnable(holder, 8, fragment));
            }
            LocationsActivity locationsActivity = (LocationsActivity) activity;
            fragment.updateSelectedCount(locationsActivity);
            View searchInput = null;
            // The binding field is re-read and null-checked before each use; a null binding just
            // skips that step without failing.
            LocationsActivityBinding binding = locationsActivity.binding;
            if (binding != null) {
              searchInput = binding.searchInput;
            }
            Context context = fragment.requireContext();
            // On TV the input reacts to clicks, elsewhere to focus changes
            if (AppUtils.isTelevisionMode(context)) {
              if (searchInput != null) {
                searchInput.setOnClickListener(new ClickListener(fragment, 4, holder));
              }
            } else if (searchInput != null) {
              searchInput.setOnFocusChangeListener(new LocationsFocusListener(fragment, holder));
            }
            LocationsActivityBinding binding1 = locationsActivity.binding;
            if (binding1 != null) {
              binding1.backButton.setOnClickListener(new ClickListener(activity, 5, fragment));
            }
            LocationsActivityBinding binding2 = locationsActivity.binding;
            if (binding2 != null) {
              binding2.actionButton.setOnClickListener(new ClickListener(fragment, 2, activity));
            }
            // With the protocol "Proxy", the extra button is hidden and the action button's
            // visibility is left as is. Any other value, including null, which areEqual treats as
            // unequal, wires and shows the extra button and also shows the action button.
            if (Intrinsics.areEqual(fragment.getViewModel().getPersistenceStorage().getProtocol(), "Proxy")) {
              LocationsActivityBinding binding3 = locationsActivity.binding;
              if (binding3 != null) {
                ViewUtils.setVisible(binding3.extraButton, false);
              }
            } else {
              LocationsActivityBinding binding3 = locationsActivity.binding;
              if (binding3 != null) {
                binding3.extraButton.setOnClickListener(new ClickHandler2(9, fragment));
              }
              LocationsActivityBinding binding4 = locationsActivity.binding;
              if (binding4 != null) {
                ViewUtils.show(binding4.extraButton);
              }
              LocationsActivityBinding binding5 = locationsActivity.binding;
              if (binding5 != null) {
                ViewUtils.show(binding5.actionButton);
              }
            }
          }
          return;
        }

    }
  }
}
