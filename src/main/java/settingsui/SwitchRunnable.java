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

import app.databinding.FormCardBinding;

import app.auth.AppUtils;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.listeners.ClickListener;

import app.locations.LocationsFocusListener;

import kotlin.jvm.internal.Ref;

import views.ViewUtils;

/**
 * A single runnable that dispatches on kind; each case casts target to the type it needs.
 */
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

    }
  }
}
