/*
 * Maps a six-slot form layout (app bar, toolbar, a text view, an edit field and a button) and
 * passes the edit field and button up to ButtonEditBindingBase. No variable is bound. The single
 * dirty bit is set at construction and by invalidateAll(), each followed by a scheduled rebind,
 * and executeBindings() clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class EditFormBinding extends ButtonEditBindingBase {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap;

    public EditFormBinding(DataBindingComponent component, View view) {
        // mapBindings returns six slots. Index 0 is the root ConstraintLayout, and sIdsMap places
        // the other five by view ID.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private EditFormBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 5 is the button and slot 4 the edit field. Neither type is the other, so swapped
        // indices would fail the casts.
        super(component, view, (AppCompatButton) bindings[5], (EditText) bindings[4]);
        this.mDirtyFlags = -1L;
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        TextView textView = (TextView) bindings[3];
        MaterialToolbar materialToolbar = (MaterialToolbar) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 keeps hasPendingBindings() true until executeBindings() clears it. There are no variables to bind.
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
        // Every variable id is reported as set, though nothing is stored.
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
        // The map is built in a local and then assigned, because sIdsMap is a final static field
        // with no initializer and must be assigned exactly once in this block.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sIdsMap = sparseIntArray;
        sparseIntArray.put(2131361896, 1);
        sparseIntArray.put(2131362774, 2);
        sparseIntArray.put(2131362430, 3);
        sparseIntArray.put(2131362135, 4);
        sparseIntArray.put(2131361983, 5);
    }
}
