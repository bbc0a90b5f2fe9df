package hashing;

/** The hash step of a data class's hashCode for a Boolean field: adds the field's hash, then multiplies. */
public final class HashUtils {
    private HashUtils() {
    }

    public static int addBooleanHash(int hash, boolean value, int multiplier) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
