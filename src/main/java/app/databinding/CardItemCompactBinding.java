/*
 * Binds the compact card item layout, passing all eleven of its views to DashboardLayoutBinding,
 * and has nothing to compute when rebinding. The public constructor maps the views, and the
 * private one clears secondaryCard's tag, stores the binding on the root, sets bit 0 and requests
 * a rebind. invalidateAll sets the same bit, and executeBindings resets it to zero without
 * touching a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;

public final class CardItemCompactBinding extends DashboardLayoutBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // Slots 1 to 10 come from these ids and slot 0 is the root card, so mapBindings gets an array
    // size of 11.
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

  public long dirtyFlags = -1;

  public CardItemCompactBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, VIEW_ID_INDICES));
  }

  /**
   * Casts each slot to the type the base constructor expects, so a view of another type under one
   * of these ids throws ClassCastException here.
   */
  private CardItemCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

    super(bindingComponent, root, (MaterialCardView) bindings[10], (View) bindings[8], (AppCompatImageView) bindings[9], (ImageView) bindings[3], (LinearLayout) bindings[7], (MaterialCardView) bindings[0], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[5], (ConstraintLayout) bindings[1]);
    this.secondaryCard.setTag(null);
    setRootTag(root);

    synchronized(this) {
        // This is the initial flag, so hasPendingBindings() stays true until executeBindings() clears it.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field change, so field notifications never lead to a rebind through
    // this method.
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
