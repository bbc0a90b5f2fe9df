package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.sylevex.R;

public final class FrameItemBinding extends FrameBaseBinding {
  /**
   * Slot 0 has no id entry and is cast to FrameLayout below.
   */
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    VIEW_ID_INDICES.put(R.id.fl_layout, 1);
    VIEW_ID_INDICES.put(R.id.card_overview, 2);
    VIEW_ID_INDICES.put(R.id.icon, 3);
    VIEW_ID_INDICES.put(R.id.title, 4);
    VIEW_ID_INDICES.put(R.id.btn_action, 5);
  }

  public long dirtyFlags = -1;

  public FrameItemBinding(b0.b_2 bindingComponent, View root) {
    // The length 6 must exceed the highest slot, 5.
    this(bindingComponent, root, G(root, 6, VIEW_ID_INDICES));
  }

  private FrameItemBinding(b0.b_2 bindingComponent, View root, Object[] bindings) {

    // No id-keyed view is passed to the base. Only slot 0 is read here.
    super(bindingComponent, root, 0);
    ((FrameLayout) bindings[0]).setTag(null);
    I(root);

    synchronized(this) {
        // This is the initial flag, so E() stays true until C() clears it.
        dirtyFlags = 0x2L;
    }
    H();
  }

  @Override
  public final void C() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }

  @Override
  public final boolean E() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

}
