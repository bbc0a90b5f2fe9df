/*
 * Wraps a view group as a ViewBinding whose root type depends on kind: 0 casts primaryGroup to
 * ConstraintLayout, and any other value casts it to LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SwitchableRootView implements ViewBinding {
  public final int kind;
  public final ViewGroup primaryGroup;
  public final ViewGroup secondaryGroup;

  public SwitchableRootView(final ViewGroup primaryGroup, final ViewGroup secondaryGroup, final int kind) {
    this.kind = kind;
    this.primaryGroup = primaryGroup;
    this.secondaryGroup = secondaryGroup;
  }

  @Override
  public final View getRoot() {
    // The cast checks the stored group, so a kind that does not match its real type throws
    // ClassCastException here rather than at construction.
    switch (kind) {
      case 0:
        return (ConstraintLayout) primaryGroup;
      default:
        return (LinearLayout) primaryGroup;
    }
  }

  /**
   * The include of activity_split_tunneling (split_tunneling_extra): its LinearLayout root is the
   * group the search card goes into.
   */
  public static SwitchableRootView bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    LinearLayout secondaryGroup = (LinearLayout) rootView;
    // kind 1 with the same group in both fields, so getRoot returns that LinearLayout.
    return new SwitchableRootView(secondaryGroup, secondaryGroup, 1);
  }
}
