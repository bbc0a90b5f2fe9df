// Stand-in for the OpenVPN engine's service interface (de.blinkt.openvpn.core.IOpenVPNServiceInternal,
// an AIDL interface of the ics-openvpn fork): the stopVPN call the SDK makes, in-process only.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal {

    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            return binder instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) binder : null;
        }
    }
}
