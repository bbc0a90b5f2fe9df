/*
 * Maps a two-slot view array for a layout whose root slot is a LinearLayout and whose other slot
 * holds a ListView. The constructor and invalidateAll mark a pass as pending and request a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Has no bound expressions, so a pass of executeBindings() only clears the flags.
 */
public final class ListViewBinding extends FrameBaseBinding {
  public static final SparseIntArray VIEW_ID_INDEX_MAP;
  
  public long mDirtyFlags = -1L;
  
  static {
    VIEW_ID_INDEX_MAP = new SparseIntArray();
    // One id is mapped, to slot 1; slot 0, the root, is found by mapBindings through its tag,
    // which the constructor then clears.
    VIEW_ID_INDEX_MAP.put(2131362308, 1);
  }
  
  public ListViewBinding(DataBindingComponent paramDataBindingComponent, View paramView) {
    // 2 is the slot count, covering slots 0 and 1 read below.
    this(paramDataBindingComponent, paramView, ViewDataBinding.mapBindings(paramDataBindingComponent, paramView, 2, null, VIEW_ID_INDEX_MAP));
  }

  private ListViewBinding(DataBindingComponent paramDataBindingComponent, View paramView, Object[] objects) {
    super(paramDataBindingComponent, paramView, 0);
    ListView listView = (ListView)objects[1];
    ((LinearLayout)objects[0]).setTag(null);
    setRootTag(paramView);
    synchronized (this) {
      // Setting a flag makes hasPendingBindings() report true until the first pass of executeBindings().
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns true for any variable id without storing the value.
    return true;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change here leads to a rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
}
