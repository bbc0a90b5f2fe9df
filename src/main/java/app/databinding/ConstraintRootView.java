package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintRootView implements V0.a_2 {
  public final ConstraintLayout root;

  public ConstraintRootView(final ConstraintLayout root) {
    this.root = root;
  }

  /**
   * Always returns the layout given at construction.
   */
  @Override
  public final View b() {
    return root;
  }
}
