// Stand-in for the NetGuard-fork sinkhole service (com.lorrovia.netguard.ServiceSinkhole, whose
// native packet filter isn't available): the kill switch that would hold all traffic while the VPN
// is down. It builds no tunnel; it only runs as a service while the kill switch is on.
package com.lorrovia.netguard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceSinkhole extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
