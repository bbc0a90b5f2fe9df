/*
 * Binds a four-slot layout, handing its image, button and text views up to ActionRowBaseBinding,
 * and tracks pending work with one dirty bit. The private constructor casts the mapped views,
 * marks the binding dirty and schedules a rebind. executeBindings() then clears the bit, and
 * hasPendingBindings() stays false until invalidateAll() sets it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Panel with no bound variables, so executeBindings() only clears the flags.
 */
public final class ActionPanelBinding extends ActionRowBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public ActionPanelBinding(DataBindingComponent component, View view) {
        // mapBindings returns four slots. Index 0 is the root, and the IDs in sIdsMap decide which
        // views land at indices 1 to 3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private ActionPanelBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slots 1, 3 and 2 go to the image, button and text parameters in that order. A view of
        // another type at any of them throws ClassCastException here.
        super(component, view, (AppCompatImageView) bindings[1], (AppCompatButton) bindings[3], (AppCompatTextView) bindings[2]);
        this.mDirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding in the root view's tag, so the binding can later be looked up from
        // the view.
        setRootTag(view);
        synchronized (this) {
            // Bit 2 keeps hasPendingBindings() true until the first executeBindings() clears it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and every variable id is reported as handled.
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
        // Places three views by ID at slots 1 to 3 of the mapped array.
        sIdsMap.put(2131361914, 1);
        sIdsMap.put(2131362076, 2);
        sIdsMap.put(2131361941, 3);
    }
}
