/*
 * JNA binding to the Windows kernel32 library. Its single native method is served by a dynamic
 * proxy that is built once, when the interface is initialised, and stored in instance.
 */
package win32;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import nativecall.NativeApi;
import nativeoptions.NativeOptions;

/**
 * Windows API library interface
 */
public interface Kernel32Api extends Library, NativeApi {

    Kernel32Api instance = loadInstance();

    // Создаёт JNA-прокси для kernel32 и регистрирует его опции в Native
    static Kernel32Api loadInstance() {
        HashMap options = NativeOptions.defaults;
        boolean nativeFlag = Native.a;
        Library.Handler handler = new Library.Handler("kernel32", Kernel32Api.class, options);
        ClassLoader classLoader = Kernel32Api.class.getClassLoader();
        Class[] interfaces = {Kernel32Api.class};
        Class<Kernel32Api> type = Kernel32Api.class;
        // Proxy.newProxyInstance routes every call on the returned object to the Library.Handler,
        // which resolves it against kernel32 using the shared options map.
        Library proxy = (Library) Proxy.newProxyInstance(classLoader, interfaces, handler);
        Native.b(type, options, proxy);
        return (Kernel32Api) proxy;
    }

    int lastError();
}
