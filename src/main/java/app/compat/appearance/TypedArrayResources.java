/*
 * Reads drawables and color state lists from styled attribute arrays. It prefers loading the
 * referenced resource id through helper loaders and falls back to the TypedArray's own getter when
 * the attribute is absent, holds no resource id, or the loader returns null. It also tests the
 * configuration's font scale.
 */
package app.compat.appearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import app.service.ServiceStarter;
import app.util.Preconditions2;
import app.widget.TypedArrayHolder;

public final class TypedArrayResources {

  /**
   * Checks if the font scale has been increased enough to be considered "large".
   *
   * @param context the context whose configuration is checked
   */
  public static boolean isLargeFontScale(Context context) {
    // Example: a fontScale of 1.3 returns true and 1.15 returns false.
    return context.getResources().getConfiguration().fontScale >= 1.3f;
  }

  public static Drawable getDrawable(Context context, TypedArray a, int index) {
    if (a.hasValue(index)) {
      int resId = a.getResourceId(index, 0);
      // An id of 0 means the value is not a resource reference, such as an inline color, so it
      // goes straight to the TypedArray getter.
      if (resId != 0) {

        Drawable drawable = Preconditions2.loadDrawable(context, resId);

        if (drawable != null) {
          return drawable;
        }
      }
    }

    return a.getDrawable(index);
  }

  public static ColorStateList getColorStateList(Context context, TypedArray a, int index) {

    if (a.hasValue(index)) {
      int resourceId = a.getResourceId(index, 0);

      if (resourceId != 0) {
        ColorStateList value = ServiceStarter.loadColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return a.getColorStateList(index);
  }

  /**
   * Follows the same order as getColorStateList, but reads through the holder's TypedArray and
   * ends with the holder's own getColorStateList.
   */
  public static ColorStateList getColorStateListFromHolder(
      Context context, TypedArrayHolder a, int index) {
    TypedArray array = a.typedArray;

    if (array.hasValue(index)) {
      int resourceId = array.getResourceId(index, 0);

      if (resourceId != 0) {
        ColorStateList value = ServiceStarter.loadColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return a.getColorStateList(index);
  }
}
