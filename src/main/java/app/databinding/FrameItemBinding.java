/*
 * Binds a frame item layout without keeping any of its views, so the binding only tracks whether a
 * rebind is pending. The constructor runs mapBindings over six slots, clears the root
 * FrameLayout's tag, stores the binding on the root and sets bit 1. invalidateAll sets the same
 * bit, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import com.sylevex.R;

public final class FrameItemBinding extends FrameBaseBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // These ids fill slots 1 to 5 and slot 0 is the root FrameLayout, so mapBindings needs an
    // array of 6.
    VIEW_ID_INDICES.put(R.id.fl_layout, 1);
    VIEW_ID_INDICES.put(R.id.card_overview, 2);
    VIEW_ID_INDICES.put(R.id.icon, 3);
    VIEW_ID_INDICES.put(R.id.title, 4);
    VIEW_ID_INDICES.put(R.id.btn_action, 5);
  }

  public long dirtyFlags = -1;

  public FrameItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_ID_INDICES));
  }

  private FrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

    // Zero local fields: nothing observable is registered, which matches onFieldChange always
    // returning false.
    super(bindingComponent, root, 0);
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);

    synchronized(this) {
        // This is the initial flag, so hasPendingBindings() stays true until executeBindings() clears it.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns true for every variable id and keeps nothing.
    return true;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0x0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

}
