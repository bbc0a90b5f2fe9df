/*
 * Binds an ActiveAddon to a constraint-layout row with a title, a status text and an icon.
 * setAddon raises dirty bit 1 and the constructor and invalidateAll raise bit 2. When either is
 * set, executeBindings computes whether the icon shows, which happens only for status "unpaid" or
 * "expired", applies it through ViewUtils.setVisible, sets the title and passes the addon to
 * EntryPointLookup for the status view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylevex.BR;
import com.sylevex.core.model.ActiveAddon;

import adapters.EntryPointLookup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import views.ViewUtils;

public final class ActiveAddonConstraintBinding extends AddonItemBinding {
    public long dirtyFlags;

    public ActiveAddonConstraintBinding(DataBindingComponent dataBindingComponent, View view) {
        // The 4 slots are 0 root layout, 1 title, 2 status, 3 icon.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    private ActiveAddonConstraintBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (ImageView) mapBindings[3], (TextView) mapBindings[1], (TextView) mapBindings[2]);
        // Reduced to bit 2 below so the first executeBindings touches every view.
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        ((ConstraintLayout) mapBindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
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
        // Only the addon id is handled here.
        if (BR.addon == variableId) {
            setAddon((ActiveAddon) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The addon is not observed, so changes inside it need another setAddon call to show.
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear under the lock so concurrent setters are not lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ActiveAddon activeAddon = this.addon;
        long changed = flags & 3;
        String status = null;
        boolean showIcon = false;
        String title;
        boolean unpaid;
        if (changed != 0) {
            if (activeAddon != null) {
                title = activeAddon.getTitle();
                status = activeAddon.getStatus();
            } else {
                title = null;
            }
            if (status != null) {
                // An exact match is required; "Unpaid" or a null status counts as not unpaid.
                unpaid = status.equals("unpaid");
            } else {
                unpaid = false;
            }
            if (changed != 0) {
                // Bit 4 marks the not-unpaid branch; the expired test just below reads it.
                flags = unpaid ? flags | 8 : flags | 4;
            }
        } else {
            title = null;
            unpaid = false;
        }
        // "expired" is only checked when the addon is not unpaid
        boolean expired = (flags & 4) != 0 && status != null ? status.equals("expired") : false;
        long rebind = flags & 3;
        if (rebind != 0) {
            // Example: status "unpaid" gives true without the expired test; "expired" sets bit 4
            // and the test gives true; any other status, or no addon, gives false and hides the
            // icon.
            showIcon = unpaid ? true : expired;
        }
        if (rebind != 0) {
            ViewUtils.setVisible(this.iconView, showIcon);
            TextViewBindingAdapter.setText(this.titleView, title);
            EntryPointLookup.bindAddon(this.statusView, activeAddon);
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
    public final void setAddon(ActiveAddon activeAddon) {
        this.addon = activeAddon;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
