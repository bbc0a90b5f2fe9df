package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;

public final class CardMediumBinding extends CardBaseBinding {
  /**
   * This map stops at slot 9 and has no view_2 entry, unlike CardSmallBinding.
   */
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    VIEW_ID_INDICES.put(R.id.textLayout, 1);
    VIEW_ID_INDICES.put(R.id.tvCardDesc, 2);
    VIEW_ID_INDICES.put(R.id.tvCardIcon, 3);
    VIEW_ID_INDICES.put(R.id.tvCardTitle, 4);
    VIEW_ID_INDICES.put(R.id.tvHoredCharge, 5);
    VIEW_ID_INDICES.put(R.id.priceLayout, 6);
    VIEW_ID_INDICES.put(R.id.view_1, 7);
    VIEW_ID_INDICES.put(R.id.title9, 8);
    VIEW_ID_INDICES.put(R.id.btnFavorite, 9);
  }

  /**
   * Starts at 0 and is never set in this class, so hasPendingBindings() returns false unless it is set from
   * outside.
   */
  public long dirtyFlags;

  public CardMediumBinding(DataBindingComponent bindingComponent, View root,
      MaterialCardView card) {

    super(bindingComponent, root, card);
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
