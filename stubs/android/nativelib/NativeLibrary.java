// Stand-in for the SDK's native key libraries "dr" and "ek" (libdr.so, libek.so), which can't be
// had: loading one does nothing, and each of their functions hands back the value of a named
// setting (a Java system property, else the environment variable of the same name in upper case
// with dots as underscores), empty when unset. Nothing is decoded.
package nativelib;

public final class NativeLibrary {

    private NativeLibrary() {
    }

    public static void load(String name) {
    }

    public static String setting(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            value = System.getenv(name.toUpperCase().replace('.', '_'));
        }
        return value == null ? "" : value;
    }
}
