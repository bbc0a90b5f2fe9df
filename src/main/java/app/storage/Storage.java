/*
 * Declares the string and boolean key-value contract, with defaults supplied by the caller, that
 * the storage classes implement.
 */
package app.storage;

public interface Storage {
    void setString(String key, String value);

    String getString(String key, String defaultValue);

    void remove(String key);

    void setBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);
}
