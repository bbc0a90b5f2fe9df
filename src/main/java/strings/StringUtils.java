package strings;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's String.lowercase(locale) as compiled: the locale and the result are checked non-null under
 * the names given.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String toLowerCase(Locale locale, String localeName, String text, Locale textLocale, String resultName) {
        Intrinsics.checkNotNullExpressionValue(locale, localeName);
        String result = text.toLowerCase(textLocale);
        Intrinsics.checkNotNullExpressionValue(result, resultName);
        return result;
    }
}
