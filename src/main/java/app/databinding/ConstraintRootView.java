/*
 * Wraps a layout whose root is a ConstraintLayout as a ViewBinding. bind rejects null with a
 * NullPointerException carrying "rootView" and throws ClassCastException for any other root type.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootView implements ViewBinding {
  public final ConstraintLayout root;

  public ConstraintRootView(final ConstraintLayout root) {
    this.root = root;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  public static ConstraintRootView bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ConstraintRootView((ConstraintLayout) rootView);
  }
}
