/*
 * Binds the full server list layout onto the shared server-list fields and has no expressions to
 * apply. Construction maps eleven slots, hands six of the views to the base class, clears the root
 * tag, stores the binding on the root and sets bit 1. invalidateAll sets the same bit, and
 * executeBindings clears it without touching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.R;

public final class ServerListContentBinding extends ServerListBaseBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // Ids fill slots 1 to 10 and the root ConstraintLayout takes slot 0, matching the array size
    // of 11 given to mapBindings.
    VIEW_ID_INDICES.put(R.id.appbarLayout, 1);
    VIEW_ID_INDICES.put(R.id.toolbar, 2);
    VIEW_ID_INDICES.put(R.id.favoriteList, 3);
    VIEW_ID_INDICES.put(R.id.clContent, 4);
    VIEW_ID_INDICES.put(R.id.auth_status_text, 5);
    VIEW_ID_INDICES.put(R.id.serverList, 6);
    VIEW_ID_INDICES.put(R.id.tvLeftTime, 7);
    VIEW_ID_INDICES.put(R.id.space2, 8);
    VIEW_ID_INDICES.put(R.id.retry_button, 9);
    VIEW_ID_INDICES.put(R.id.progressBar, 10);
  }

  public long dirtyFlags = -1;

  public ServerListContentBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_ID_INDICES));
  }

  private ServerListContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

    // Slot 9 becomes retryButton, 8 (space2) emptyView, 10 loadingIndicator, 6 serverList, 3
    // favoriteList and 2 toolbar; slots 1, 4, 5 and 7 are found but not kept.
    super(bindingComponent, root, (AppCompatButton) bindings[9], (View) bindings[8], (ProgressBar) bindings[10], (RecyclerView) bindings[6], (RecyclerView) bindings[3], (Toolbar) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);

    synchronized(this) {
        // The initial flag is bit 1 here, while the card item bindings use bit 0. hasPendingBindings() stays true
        // until executeBindings() runs.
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
    // Returns true for any variable id without storing a value or setting a dirty bit.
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
