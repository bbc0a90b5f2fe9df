/*
 * Handles a dialog button click by action code and ignores which button was pressed. Action 2
 * passes the string argument to a callback target. Any other code opens the system prompt that
 * exempts the app from battery optimization, started from the HomeFragment argument.
 */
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


import settings.SettingsRepository;


public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, action, argument, which differs from the field order.
     */
    public ActionClickListener(Object obj, int action, Object obj2) {
        this.action = action;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 2:
                ((Function1) this.target).invoke((String) this.argument);
                return;
            default:
                // The target supplies the package name; a target that is not a FragmentActivity
                // throws ClassCastException here.
                Context context = (FragmentActivity) this.target;
                Intent batteryIntent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The settings action needs a package: URI naming the app whose exemption is
                // requested.
                batteryIntent.setData(Uri.parse("package:" + context.getPackageName()));
                HomeFragment homeFragment = (HomeFragment) this.argument;
                homeFragment.startActivity(batteryIntent);
                homeFragment.connectViewModel().analytics2.getClass();
                return;
        }
    }
}
