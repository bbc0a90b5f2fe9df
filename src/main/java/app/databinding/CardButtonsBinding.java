/*
 * Maps a four-slot layout (a root LinearLayout, two image buttons and a card) and binds no data
 * into it, so its single dirty bit only records that a pass is pending. Construction and
 * invalidateAll() set the bit and schedule a rebind. executeBindings() clears it, and
 * hasPendingBindings() reports whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;

public final class CardButtonsBinding extends FrameBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public CardButtonsBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private CardButtonsBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 0 passed up is the number of observed fields, which is why onFieldChange() never has
        // a field to handle.
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        // Each cast checks the type at its slot. A view of the wrong type at slot 1, 2 or 3 throws
        // ClassCastException during construction.
        ImageButton imageButton = (ImageButton) bindings[1];
        ImageButton imageButton2 = (ImageButton) bindings[2];
        MaterialCardView materialCardView = (MaterialCardView) bindings[3];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings() true until the first executeBindings() clears it.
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
        // Stores nothing and reports every variable id as handled.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    static {
        // sIdsMap decides slots 1 to 3 by view ID. Slot 0 is always the root.
        sIdsMap.put(2131361969, 1);
        sIdsMap.put(2131361970, 2);
        sIdsMap.put(2131362883, 3);
    }
}
