/*
 * Maps a five-slot screen (root LinearLayout, app bar, toolbar, progress bar and web view) and
 * passes the last three up to ToolbarWebViewBindingBase. No data is bound. Construction and
 * invalidateAll() set one dirty bit and schedule a rebind, and executeBindings() clears it so
 * hasPendingBindings() reports false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.sylevex.core.util.LollipopFixedWebView;

public final class WebViewScreenBinding extends ToolbarWebViewBindingBase {
    public long mDirtyFlags;
    public static final SparseIntArray sIdsMap;

    public WebViewScreenBinding(DataBindingComponent component, View view) {
        // Slot 0 is the root, and sIdsMap places the app bar, toolbar, progress bar and web view
        // at slots 1 to 4.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private WebViewScreenBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The slots are passed as 3, 2 and 4 to match the base constructor's order of progress
        // bar, toolbar, web view.
        super(component, view, (ProgressBar) bindings[3], (Toolbar) bindings[2], (LollipopFixedWebView) bindings[4]);
        this.mDirtyFlags = -1L;
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // The initial bit keeps hasPendingBindings() true until the first executeBindings().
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
        // Every id is reported as set, and nothing is stored.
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
        // The map is built before being assigned, because the final static field has no
        // initializer and must be set once in this block.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sIdsMap = sparseIntArray;
        sparseIntArray.put(2131362777, 1);
        sparseIntArray.put(2131362774, 2);
        sparseIntArray.put(2131362564, 3);
        sparseIntArray.put(2131362945, 4);
    }
}
