package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Has no bound expressions, so a pass of C() only clears the flags.
 */
public final class ListViewBinding extends ListLayoutBinding {
  public static final SparseIntArray VIEW_ID_INDEX_MAP;
  
  public long mDirtyFlags = -1L;
  
  static {
    VIEW_ID_INDEX_MAP = new SparseIntArray();
    VIEW_ID_INDEX_MAP.put(2131362308, 1);
  }
  
  public ListViewBinding(b0.b_2 paramDataBindingComponent, View paramView) {
    // A length of 2 covers slot 0 and the single mapped slot 1.
    Object[] objects = b0.d_2.G(paramView, 2, VIEW_ID_INDEX_MAP);
    ListView listView = (ListView)objects[1];
    super(paramDataBindingComponent, paramView, 0);
    ((LinearLayout)objects[0]).setTag(null);
    I(paramView);
    synchronized (this) {
      // Setting a flag makes E() report true until the first pass of C().
      this.mDirtyFlags = 1L;
    } 
    H();
  }
  
  @Override
  public final void C() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public final boolean E() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
}
