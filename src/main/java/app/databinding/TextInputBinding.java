/*
 * Maps a three-slot layout (a root FrameLayout, a TextInputLayout and a TextInputEditText) into
 * FrameBaseBinding with no data bound. The dirty bit set at construction and by invalidateAll()
 * only tells hasPendingBindings() that a pass is due, and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinding extends FrameBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public TextInputBinding(DataBindingComponent component, View view) {
        // Three slots. Index 0 is the root, and sIdsMap places the input layout at 1 and the edit
        // text at 2.
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private TextInputBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 0 is the count of observed fields, so onFieldChange() never has a field change to
        // act on.
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        // Casting checks each slot's type, and a mismatch throws ClassCastException during
        // construction.
        TextInputLayout textInputLayout = (TextInputLayout) bindings[1];
        TextInputEditText textInputEditText = (TextInputEditText) bindings[2];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings() true until executeBindings() clears it.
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
        // Accepts every variable id without storing anything.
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
        sIdsMap.put(2131362752, 1);
        sIdsMap.put(2131362884, 2);
    }
}
