/*
 * Maps a four-slot layout (a root FrameLayout, a text view, an image and an image button) into
 * FrameBaseBinding and binds no data. Its one dirty bit is set and a rebind scheduled on
 * construction and by invalidateAll(), and executeBindings() clears it again.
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

public final class ImageButtonStripBinding extends FrameBaseBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public ImageButtonStripBinding(DataBindingComponent component, View view) {
        // Four slots come back. The root sits at index 0, and sIdsMap places the rest by ID.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private ImageButtonStripBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 0 is the observed-field count, matching onFieldChange() returning false.
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        // The casts verify slot types, so a differing layout throws ClassCastException when the
        // binding is built.
        ImageButton imageButton = (ImageButton) bindings[3];
        ImageView imageView = (ImageView) bindings[2];
        TextView textView = (TextView) bindings[1];
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 stays set until the first executeBindings(), so hasPendingBindings() reports a pending pass.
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
        // This ID-to-slot map matches FrameImageButtonBinding's entry for entry, so both bindings
        // expect the same views at slots 1 to 3.
        sIdsMap.put(2131362895, 1);
        sIdsMap.put(2131362223, 2);
        sIdsMap.put(2131361974, 3);
    }
}
