package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylevex.R;

public final class AppBarContentBinding extends ServerListBaseBinding {
  /**
   * Slot 0 has no id entry and is cast to ConstraintLayout below.
   */
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    VIEW_ID_INDICES.put(R.id.appbarLayout, 1);
    VIEW_ID_INDICES.put(R.id.toolbar, 2);
    VIEW_ID_INDICES.put(R.id.favoriteList, 3);
    VIEW_ID_INDICES.put(R.id.space, 4);
    VIEW_ID_INDICES.put(R.id.space2, 5);
    VIEW_ID_INDICES.put(R.id.progressBar, 6);
  }

  public long dirtyFlags = -1;

  public AppBarContentBinding(b0.b_2 bindingComponent, View root) {
    // The length 7 must exceed the highest slot, 6, which is read for the progress bar.
    this(bindingComponent, root, G(root, 7, VIEW_ID_INDICES));
  }

  // This layout has no retry button and no server list.
  private AppBarContentBinding(b0.b_2 bindingComponent, View root, Object[] bindings) {

    // Slot 5, space2, fills emptyView, as slot 8 does in ServerListContentBinding.
    super(bindingComponent, root, null, (View) bindings[5], (ProgressBar) bindings[6], null, (RecyclerView) bindings[3], (Toolbar) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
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
