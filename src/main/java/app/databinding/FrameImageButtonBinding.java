/*
 * Maps a four-slot layout (a root FrameLayout with a text view, an image and an image button) into
 * FrameBaseBinding without binding any data. Construction and invalidateAll() each set the one
 * dirty bit and schedule a rebind, and executeBindings() only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class FrameImageButtonBinding extends FrameBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public FrameImageButtonBinding(DataBindingComponent component, View view) {
        // Slot 0 is the root, and sIdsMap decides slots 1 to 3 by view ID.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private FrameImageButtonBinding(DataBindingComponent component, View view, Object[] bindings) {
        // With zero observed fields, onFieldChange() has nothing to react to and returns false.
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        // Each cast checks the view at its slot. A layout whose views differ in type throws
        // ClassCastException at construction.
        ImageButton imageButton = (ImageButton) bindings[3];
        ImageView imageView = (ImageView) bindings[2];
        TextView textView = (TextView) bindings[1];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings() true until executeBindings() clears it. No variables are bound.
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
        // Nothing is stored, and every id counts as handled.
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
        sIdsMap.put(2131362895, 1);
        sIdsMap.put(2131362223, 2);
        sIdsMap.put(2131361974, 3);
    }
}
