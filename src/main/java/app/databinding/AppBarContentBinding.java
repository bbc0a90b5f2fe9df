/*
 * Maps a layout with a toolbar, a favorites list, spacing and a progress bar onto the shared
 * server-list fields, and has nothing to rebind. The constructor finds the views, stores the
 * binding on the root and marks the binding dirty. invalidateAll marks it again, and
 * executeBindings only clears the mark, so hasPendingBindings is true only between those calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.R;

public final class AppBarContentBinding extends ServerListBaseBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // Keys are view ids and values are slots in the array that mapBindings fills. Slot 0 is the
    // root ConstraintLayout, which is why the array size below is 7, for slots 0 to 6.
    VIEW_ID_INDICES.put(R.id.appbarLayout, 1);
    VIEW_ID_INDICES.put(R.id.toolbar, 2);
    VIEW_ID_INDICES.put(R.id.favoriteList, 3);
    VIEW_ID_INDICES.put(R.id.space, 4);
    VIEW_ID_INDICES.put(R.id.space2, 5);
    VIEW_ID_INDICES.put(R.id.progressBar, 6);
  }

  public long dirtyFlags = -1;

  public AppBarContentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_ID_INDICES));
  }

  // This layout has no retry button and no server list.
  private AppBarContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

    // The space2 view in slot 5 becomes emptyView and the progress bar in slot 6 becomes
    // loadingIndicator; the appbar layout in slot 1 and space in slot 4 are found but not kept.
    super(bindingComponent, root, null, (View) bindings[5], (ProgressBar) bindings[6], null, (RecyclerView) bindings[3], (Toolbar) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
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
