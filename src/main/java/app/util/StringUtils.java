package app.util;

/** Small string helpers the compiler put in place of string templates. */
public final class StringUtils {
    private StringUtils() {
    }

    /** builder + value + end, as one string. */
    public static String appendAndBuild(StringBuilder builder, String value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** String.format(format, arg) in the default locale. */
    public static String format(String format, Object arg) {
        return String.format(format, arg);
    }
}
