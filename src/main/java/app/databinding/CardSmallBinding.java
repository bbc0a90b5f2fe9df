package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;

/**
 * Binds a small card layout that keeps just the root MaterialCardView and applies no expressions.
 * The two-argument constructor maps the views, clears the card's tag, stores the binding on the
 * root and calls invalidateAll. That sets bit 0 and requests a rebind, and executeBindings clears
 * the bit again without touching any view.
 */
public final class CardSmallBinding extends CardBaseBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // The ids take slots 1 to 10 and slot 0 is reserved for the root, so the array passed from
    // mapBindings has 11 entries.
    VIEW_ID_INDICES.put(R.id.textLayout, 1);
    VIEW_ID_INDICES.put(R.id.tvCardDesc, 2);
    VIEW_ID_INDICES.put(R.id.tvCardIcon, 3);
    VIEW_ID_INDICES.put(R.id.tvCardTitle, 4);
    VIEW_ID_INDICES.put(R.id.tvHoredCharge, 5);
    VIEW_ID_INDICES.put(R.id.priceLayout, 6);
    VIEW_ID_INDICES.put(R.id.view_1, 7);
    VIEW_ID_INDICES.put(R.id.title9, 8);
    VIEW_ID_INDICES.put(R.id.btnFavorite, 9);
    VIEW_ID_INDICES.put(R.id.view_2, 10);
  }

  public long dirtyFlags;

  public CardSmallBinding(DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root card; the other views are found by id but not kept.
    this(bindingComponent, root, (MaterialCardView) mapBindings(bindingComponent, root, 11, null, VIEW_ID_INDICES)[0]);
    this.card.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Leaves dirtyFlags at its default 0 and sets no tags, so this constructor alone produces a
   * binding with no pending rebind.
   */
  public CardSmallBinding(DataBindingComponent bindingComponent, View root,
      MaterialCardView card) {

    super(bindingComponent, root, card);
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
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
    // The lock matches invalidateAll's, so a write made while this runs is not lost in a
    // half-finished update of the long.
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
