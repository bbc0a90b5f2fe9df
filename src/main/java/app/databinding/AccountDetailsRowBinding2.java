/*
 * Binds an AccountDetailsRowModel to a card row made of an action button, an icon, a label and a
 * value text. bindRowModel, reached directly or through setVariable, stores the model, raises
 * dirty bit 1 and asks for a rebind. The constructor and invalidateAll raise bit 2 instead.
 * executeBindings later takes and clears the dirty bits under the lock, reads the model once and,
 * when either bit is set, pushes the title, visibilities, label color, label and value to the
 * views. The label and value text come from EntryPointLookup adapters, which are handed the whole
 * model.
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

import java.util.Locale;

import kotlin.text.StringsKt;
import adapters.EntryPointLookup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AccountDetailsRowBinding2 extends AccountDetailsRowBinding {
    /**
     * Maps one view id to slot 5 of the array that mapBindings fills, which is where the
     * constructor reads the barrier from.
     */
    public static final SparseIntArray idToIndex;
    /**
     * Bit 1 means a new model was set and bit 2 means a full rebind was requested; executeBindings
     * treats both the same through the mask 3. Writes after the first one in the constructor
     * happen under synchronized(this).
     */
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idToIndex = sparseIntArray;
        sparseIntArray.put(2131361916, 5);
    }

    public AccountDetailsRowBinding2(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills a 6-slot array from the view tree: 0 card, 1 label, 2 value, 3 action
        // button, 4 icon, 5 the barrier found through idToIndex.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, idToIndex));
    }

    private AccountDetailsRowBinding2(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (MaterialButton) mapBindings[3], (ImageView) mapBindings[4], (TextView) mapBindings[1], (MaterialCardView) mapBindings[0], (TextView) mapBindings[2]);
        // The barrier at index 5 is only cast, it is not kept as a field
        Barrier barrier = (Barrier) mapBindings[5];
        // Every bit is set first and then narrowed to bit 2 below, so the first executeBindings
        // pass treats every view as changed.
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to find these views.
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.cardView.setTag(null);
        this.valueView.setTag(null);
        // Ties the root view to this binding object.
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // Schedules executeBindings instead of running it now, so several setter calls made before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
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
        // Snapshotting and clearing under the lock means a setter running concurrently raises bits
        // that survive into the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AccountDetailsRowModel accountDetailsRowModel = this.rowModel;
        long changed = flags & 3;
        int actionVisibility = 0;
        String actionTitle;
        int proceedVisibility;
        if (changed != 0) {
            boolean proceedVisible;
            boolean actionVisible;
            // With no model the button and icon end up hidden and the button text null.
            if (accountDetailsRowModel != null) {
                proceedVisible = accountDetailsRowModel.getActionButtonProceedVisibility();
                actionTitle = accountDetailsRowModel.getActionTitle();
                actionVisible = accountDetailsRowModel.getActionButtonVisibility();
            } else {
                actionVisible = false;
                actionTitle = null;
                proceedVisible = false;
            }
            if (changed != 0) {
                flags |= proceedVisible ? 32L : 16L;
            }
            if ((flags & 3) != 0) {
                flags |= actionVisible ? 8L : 4L;
            }
            // 0 and 8 are View.VISIBLE and View.GONE; for example proceedVisible false gives 8, so
            // the icon takes no space.
            proceedVisibility = proceedVisible ? 0 : 8;
            if (!actionVisible) {
                actionVisibility = 8;
            }
        } else {
            // These defaults are never shown, because the block that applies them checks the same
            // mask that was zero here.
            actionTitle = null;
            proceedVisibility = 0;
        }
        if ((flags & 3) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, actionTitle);
            this.actionButton.setVisibility(actionVisibility);
            this.iconView.setVisibility(proceedVisibility);
            EntryPointLookup.bindLabel(this.labelView, accountDetailsRowModel);
            TextView textView = this.labelView;
            // For an expirable row the status is trimmed and lower-cased with the default locale,
            // so " Expired " becomes "expired" and the label gets one color resource; any other
            // status keeps the current color. A row that is not expirable always gets a second
            // color resource.
            if (accountDetailsRowModel.getExpirable()) {
                String accountStatus = accountDetailsRowModel.getAccountStatus();
                if (accountStatus != null) {
                    String lowerCase = StringsKt.trim(accountStatus).toString().toLowerCase(Locale.getDefault());
                    if (lowerCase.equals("expired")) {
                        textView.setTextColor(getColorFromResource(textView, 2131100697));
                    }
                }
            } else {
                textView.setTextColor(getColorFromResource(textView, 2131100636));
            }
            // The value view is bound twice from the model, first for its text and then for its
            // state.
            EntryPointLookup.bindValue(this.valueView, accountDetailsRowModel);
            EntryPointLookup.bindValueState(this.valueView, accountDetailsRowModel);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void bindRowModel(AccountDetailsRowModel accountDetailsRowModel) {
        // The model is stored before the bit is raised, so the scheduled pass reads the new model.
        this.rowModel = accountDetailsRowModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // notifyChange tells observers of this binding that its properties changed, before the
        // rebind is queued.
        notifyChange();
        requestRebind();
    }
}
