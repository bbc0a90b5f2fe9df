/*
 * Holds an array of two attribute resource ids, icon then useSimpleSummaryProvider.
 */
package app.di;

import com.sylevex.R;

public final class AttrIds {
  public static final int[] ids = {R.attr.icon, R.attr.useSimpleSummaryProvider};
}
