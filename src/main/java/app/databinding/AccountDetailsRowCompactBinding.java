/*
 * Binds an AccountDetailsRowModel to a compact row with an action button, an icon, a label and a
 * value text. Setters raise dirty bit 1 and the constructor and invalidateAll raise bit 2.
 * executeBindings swaps the bits out under the lock and, when either is set, applies the model's
 * title and two visibility flags through ViewUtils.setVisible before handing the label and value
 * views to EntryPointLookup. No label color is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.BR;
import com.sylevex.core.model.AccountDetailsRowModel;

import adapters.EntryPointLookup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import views.ViewUtils;

public final class AccountDetailsRowCompactBinding extends AccountDetailsRowBinding {
    /**
     * Places one view id at slot 5 of the mapBindings array, the slot read as the barrier in the
     * constructor.
     */
    public static final SparseIntArray idToIndex;
    /**
     * Bit 1 is a new model and bit 2 a full rebind; any write after the first one in the
     * constructor is made under synchronized(this).
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idToIndex = sparseIntArray;
        sparseIntArray.put(2131361916, 5);
    }

    public AccountDetailsRowCompactBinding(DataBindingComponent dataBindingComponent, View view) {
        // The 6 slots are 0 card, 1 label, 2 value, 3 action button, 4 icon and 5 barrier.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, idToIndex));
    }

    private AccountDetailsRowCompactBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (MaterialButton) mapBindings[3], (ImageView) mapBindings[4], (TextView) mapBindings[1], (MaterialCardView) mapBindings[0], (TextView) mapBindings[2]);
        // The barrier at index 5 is only cast, it is not kept as a field
        Barrier barrier = (Barrier) mapBindings[5];
        // Starting from all bits and then setting 2 makes the first pass redraw every view.
        this.dirtyFlags = -1L;
        // Drops the tags that mapBindings used to locate each bound view.
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.cardView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        // Overwriting with 2 can discard bit 1, which is harmless because mask 3 covers both bits.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only the rowModel id is accepted; any other id returns false.
        if (BR.rowModel == variableId) {
            bindRowModel((AccountDetailsRowModel) variable);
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
        long flags;
        String actionTitle;
        boolean proceedVisible;
        boolean actionVisible;
        synchronized (this) {
            // Reading and zeroing together under the lock lets concurrent setters queue their bits
            // for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AccountDetailsRowModel accountDetailsRowModel = this.rowModel;
        long changed = flags & 3;
        // The model getters are skipped both when nothing changed and when the model is null; in
        // the null case the button and icon are hidden and the title is null.
        if (changed == 0 || accountDetailsRowModel == null) {
            actionVisible = false;
            proceedVisible = false;
            actionTitle = null;
        } else {
            actionVisible = accountDetailsRowModel.getActionButtonVisibility();
            proceedVisible = accountDetailsRowModel.getActionButtonProceedVisibility();
            actionTitle = accountDetailsRowModel.getActionTitle();
        }
        // The adapters still run with a null model, so EntryPointLookup decides what an empty row
        // shows.
        if (changed != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionTitle);
            ViewUtils.setVisible(this.actionButton, actionVisible);
            ViewUtils.setVisible(this.iconView, proceedVisible);
            EntryPointLookup.bindLabel(this.labelView, accountDetailsRowModel);
            EntryPointLookup.bindValue(this.valueView, accountDetailsRowModel);
            EntryPointLookup.bindValueState(this.valueView, accountDetailsRowModel);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while a dirty bit waits for executeBindings.
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void bindRowModel(AccountDetailsRowModel accountDetailsRowModel) {
        // Storing the model before raising bit 1 makes sure the queued pass sees it.
        this.rowModel = accountDetailsRowModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
