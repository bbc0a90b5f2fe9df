package app.databinding;

import android.view.View;

public abstract class FrameBaseBinding extends b0.d_2 {
  /**
   * The local field count is passed through unchanged. FrameItemBinding passes 0.
   */
  public FrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
