package app.compat.appearance;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttrs {

  /**
   * Resolves through the context's theme with references followed; returns null when the theme
   * does not define the attribute.
   */
  public static TypedValue resolveThemeAttribute(Context context, int attribute) {
    TypedValue value = new TypedValue();

    if (context.getTheme().resolveAttribute(attribute, value, true)) {
      return value;
    }

    return null;
  }

  /**
   * Reads a boolean from one of the current theme attributes, or returns {@code fallback} if it is
   * not set as a boolean.
   */
  public static boolean getThemeBoolean(Context context, int attribute, boolean fallback) {
    TypedValue value = resolveThemeAttribute(context, attribute);

    // A value of any other type also yields fallback; any non-zero data counts as true.
    if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
      return value.data != 0;
    }

    return fallback;
  }

  /**
   * Returns the required typed value or throws if the specified value is not set in the theme.
   *
   * @throws IllegalArgumentException if the attribute is not set in the current theme
   */
  public static TypedValue getRequiredThemeValue(
      Context context, String caller, int attribute) {
    TypedValue value = resolveThemeAttribute(context, attribute);

    // The message names the caller and the attribute's resource name, so a missing theme attribute
    // is easy to locate.
    if (value == null) {
      throw new IllegalArgumentException(
          String.format(
              "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                  + "You can either set the attribute in your theme or update "
                  + "your theme to inherit from Theme.MaterialComponents (or a descendant).",
              caller,
              context.getResources().getResourceName(attribute)));
    }

    return value;
  }
}
