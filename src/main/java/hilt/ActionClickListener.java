package hilt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.FragmentActivity;

import com.sylevex.App;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.qr.QRCodeActivity;

import app.auth.AppUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import settings.SettingsRepository;


public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object obj, int action, Object obj2) {
        this.action = action;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // action picks the behavior and the types of target and argument; a mismatched pair throws
        // ClassCastException.
        switch (this.action) {
            case 1:
                Context dialogContext = ((MaterialAlertDialogBuilder) this.target).getContext();
                Object obj = this.argument;
                ((FALoginFragment) obj).getAuthViewModel().authRepository.getClass();
                // Only television mode opens the QR screen; on other devices this click has no
                // visible effect.
                if (AppUtils.isTelevisionMode(dialogContext)) {
                    Bundle bundle = new Bundle();
                    String concat = "https://".concat("go.crisp.chat/chat/embed/?website_id=YOUR_CRISP_WEBSITE_ID");
                    bundle.putString("data", concat);
                    // The barcode and the data extra are built from the same link, so both point
                    // to one chat page.
                    bundle.putString("barCodeUrl", Logger.barcodeUrl(dialogContext, concat));
                    Intent intent = new Intent(dialogContext, QRCodeActivity.class);
                    intent.putExtras(bundle);
                    dialogContext.startActivity(intent);
                    return;
                }
                return;
            case 2:
                ((Function1) this.target).invoke((String) this.argument);
                return;
            default:
                Context context = (FragmentActivity) this.target;
                Intent batteryIntent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The data URI names this package, e.g. "package:" plus the package name.
                batteryIntent.setData(Uri.parse("package:" + context.getPackageName()));
                HomeFragment homeFragment = (HomeFragment) this.argument;
                // Started from the fragment in argument, not from the activity in target.
                homeFragment.startActivity(batteryIntent);
                homeFragment.connectViewModel().analytics2.getClass();
                return;
        }
    }
}
