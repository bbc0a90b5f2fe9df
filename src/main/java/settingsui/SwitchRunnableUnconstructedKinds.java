// Parts of settingsui.SwitchRunnable moved here verbatim; not built (not-built.txt). Only kinds 0
// (VpnSettingsFragment) and 6 (TracedTask) are constructed. These kinds are R8-merged library
// internals (Material dropdown, Firebase Messaging proxy setup, fragment transitions,
// ProcessLifecycleOwner, time picker, OpenVPN status, EmojiCompat font loading) or name classes
// found nowhere in the tree (push.LocationsViewModel/ElapsedTimeCalculator, tasks.DeferredTask);
// with their imports and the kind-2 constructor. The default case (LocationsFragment) is back in SwitchRunnable.
import L.m_2;

import Q3.i_2;

import R4.r_2;

import androidx.fragment.app.D_2;

import com.google.firebase.messaging.FirebaseMessaging;

import de.blinkt.openvpn.core.StatusListener;

import k3.h_2;
import k3.j_2;

import push.ElapsedTimeCalculator;
import push.LocationsViewModel;

import tasks.DeferredTask;

  /**
   * Kind 2 keeps only the intent as its target. The view model argument is not stored, because
   * case 2 calls process statically.
   */
  public SwitchRunnable(LocationsViewModel locationsViewModel, Intent intent) {
    this.kind = 2;
    this.target = intent;
  }


      /**
       * Reads the popup's showing state once, so the same value is both passed to t and kept in m.
       */
      case 1:
        {
          i_2 delegate = (i_2) target;
          boolean popupShowing = delegate.h.isPopupShowing();
          delegate.t(popupShowing);
          delegate.m = popupShowing;
          return;
        }

      case 2:
        LocationsViewModel.process((Intent) target);
        return;

      /**
       * Runs the proxy setup only while the com.google.firebase.messaging preferences lack
       * proxy_notification_initialized. The application context is preferred, with the given
       * context used when it is null.
       */
      case 3:
        {
          Context context = ((FirebaseMessaging) target).d;
          Context applicationContext = context.getApplicationContext();
          if (!(applicationContext == null ? context : applicationContext)
                  .getSharedPreferences("com.google.firebase.messaging", 0)
                  .getBoolean("proxy_notification_initialized", false)) {
            // Delegation stays true unless the firebase_messaging_notification_delegation_enabled
            // meta-data key says otherwise. A missing package, missing meta-data or a missing key
            // keeps the default.
            boolean delegationEnabled = true;
            try {
              Context appContext = context.getApplicationContext();
              PackageManager packageManager = appContext.getPackageManager();
              if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 128);
                if (applicationInfo != null) {
                  BaseBundle metaData = applicationInfo.metaData;
                  if (metaData != null
                          && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                  }
                }
              }
            } catch (PackageManager.NameNotFoundException e) {
              // Keeps the default of enabled delegation
            }
            // Below API 29 the delegation value goes unused, and only j_2.d(null) runs.
            if (Build.VERSION.SDK_INT >= 29) {
              h_2 completion = new h_2<>();
              new r_2(context, delegationEnabled, completion).run();
            } else {
              j_2.d(null);
            }
          }
          return;
        }

      case 4:
        {
          // Reads the intent's action without keeping it, then completes the request with null.
          ElapsedTimeCalculator.Request request = (ElapsedTimeCalculator.Request) target;
          request.intent.getAction();
          request.completion.c(null);
          return;
        }


      case 7:
        D_2.c((ArrayList) target, 4);
        return;

      case 8:
        {
          ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
          // Pause is dispatched only when no activity is resumed, and stop only after pause, so
          // ON_STOP never comes before ON_PAUSE.
          owner.dispatchPauseIfNeeded$lifecycle_process();
          owner.dispatchStopIfNeeded$lifecycle_process();
          return;
        }

      case 9:
        ((com.google.android.material.timepicker.c_2) target).k();
        return;

      case 10:
        DeferredTask.execute((DeferredTask) target);
        return;

      case 11:
        StatusListener.a((StatusListener) target);
        return;

      case 12:
        {
          androidx.emoji2.text.e_2.b_2 loader = (androidx.emoji2.text.e_2.b_2) target;
          // Every read of loader.h happens under the lock loader.d. When h is already null, no
          // font is fetched.
          synchronized (loader.d) {
            if (loader.h == null) {
              return;
            }
          }
          try {
            Q.l_2 font = loader.c();
            int resultCode = font.e;
            if (resultCode == 2) {
              synchronized (loader.d) {}
            }
            // Any nonzero result fails with its code in the message; for example, result 1 gives
            // "fetchFonts result is not OK. (1)". Result 2 first passes through an empty
            // synchronized block on d.
            if (resultCode != 0) {
              throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            k0.j_2 metadata;
            try {
              // The outer trace section wraps both the typeface build and the metadata creation.
              // Each nested section ends in its own finally, so begin and end calls stay paired
              // even when a step throws.
              Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
              Context context = loader.a;
              Q.l_2[] fonts = new Q.l_2[]{font};
              Trace.beginSection(R0.a_2.c("TypefaceCompat.createFromFontInfo"));
              Typeface typeface;
              try {
                typeface = L.f_2.a.b(context, fonts, 0);
              } finally {
                Trace.endSection();
              }
              MappedByteBuffer buffer = m_2.e(loader.a, font.a);
              // A null buffer or a null typeface fails as "Unable to open file.", which the catch
              // below reports as a failure.
              if (buffer == null || typeface == null) {
                throw new RuntimeException("Unable to open file.");
              }
              try {
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                metadata = new k0.j_2(typeface, k0.i_2.a(buffer));
              } finally {
                Trace.endSection();
              }
            } finally {
              Trace.endSection();
            }
            // loader.h is checked again under the lock, and if it is null by now the metadata is
            // dropped without a call.
            synchronized (loader.d) {
              androidx.emoji2.text.c_2.h_2 callback = loader.h;
              if (callback != null) {
                callback.b(metadata);
              }
            }
            // loader.b() runs after both the success path and the failure path.
            loader.b();
            return;
          } catch (Throwable throwable) {
            synchronized (loader.d) {
              androidx.emoji2.text.c_2.h_2 callback = loader.h;
              if (callback != null) {
                callback.a(throwable);
              }
            }
            loader.b();
          }
          return;
        }
