/*
 * Binds the television login layout's four views for the base class: the constructor maps the
 * inflated tree into a five-slot array and passes slots 1 to 4 to the base as title, subtitle,
 * progress bar and icon. mDirtyFlags is the only state. invalidateAll marks it and asks for a
 * rebind, and executeBindings and hasPendingBindings reset and read it under the same lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.sylevex.R;

/**
 * fragment_f_a_login, television variant. It has no bound variables, so executeBindings() only
 * clears the flags.
 */
public final class FragmentFALoginTelevisionBinding extends ProgressTextBindingBase {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so the ids start at 1.
     */
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    static {
        sIdsMap.put(R.id.mIconView, 1);
        sIdsMap.put(R.id.mTitleView, 2);
        sIdsMap.put(R.id.mSubtitleView, 3);
        sIdsMap.put(R.id.mProgressBar, 4);
    }

    public long mDirtyFlags = -1L;

    public FragmentFALoginTelevisionBinding(DataBindingComponent component, View view) {
        // 5 is the slot count: the root plus the four ids above.
        this(component, view, mapBindings(component, view, 5, null, sIdsMap));
    }

    private FragmentFALoginTelevisionBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3], (ProgressBar) bindings[4], (AppCompatImageView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending in hasPendingBindings.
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
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
