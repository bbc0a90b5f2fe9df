/*
 * Shows a device as an icon and a label filled from the bound device. setDevice() stores the
 * device, sets dirty bit 1 and schedules a rebind, while construction and invalidateAll() set bit
 * 2. executeBindings() takes and clears the flags under the lock, then applies the icon and title
 * whenever either bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sylevex.BR;
import com.sylevex.core.model.OtherDevice;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceItemBinding2 extends DeviceItemBinding {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public DeviceItemBinding2(DataBindingComponent component, View view) {
        // Four slots. Only the guideline at slot 3 is placed by ID through sIdsMap. Slot 0 is the
        // root, and slots 1 and 2, the icon and label, come from the layout's binding tags.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private DeviceItemBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (ImageView) bindings[1], (TextView) bindings[2]);
        // The -1 is replaced by 2 below before requestRebind() runs. Bit 2 marks the first full bind as
        // pending.
        this.mDirtyFlags = -1L;
        Guideline guideline = (Guideline) bindings[3];
        this.icon.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        setRootTag(view);
        synchronized (this) {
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
        // Only the device variable is accepted. Any other id returns false, so the caller knows
        // nothing was set.
        if (BR.device == variableId) {
            setDevice((OtherDevice) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock means a setDevice() that lands after the clear
            // sets its bit again, so another pass follows instead of the change being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OtherDevice otherDevice = this.device;
        // Mask 3 covers bit 1 from setDevice() and bit 2 from invalidateAll(). For example, flags
        // of 2 after construction give 2 & 3 = 2, so the views are bound.
        long changedFlags = dirtyFlags & 3;
        String title = (changedFlags == 0 || otherDevice == null) ? null : otherDevice.getTitle();
        if (changedFlags != 0) {
            ImageView imageView = this.icon;
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            // With a null device the icon keeps its current image, but the label is still set, to
            // a null title.
            if (otherDevice != null) {
                imageView.setImageResource(otherDevice.getIconId());
            }
            TextViewBindingAdapter.setText(this.label, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void setDevice(OtherDevice otherDevice) {
        // The device is stored before the dirty bit is set, so the next executeBindings() reads the new value.
        this.device = otherDevice;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // notifyChange() informs callbacks registered on this binding, and requestRebind() then
        // schedules executeBindings().
        notifyChange();
        requestRebind();
    }

    static {
        sIdsMap.put(2131362181, 3);
    }
}
