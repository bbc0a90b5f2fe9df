/*
 * Binds an ActiveAddon to a card showing its title, a status text and an icon. setAddon, reached
 * directly or through setVariable, raises dirty bit 1 and the constructor and invalidateAll raise
 * bit 2. When either bit is set, executeBindings shows the icon only for a status of exactly
 * "unpaid" or "expired", sets the title and lets EntryPointLookup fill the status view from the
 * whole addon.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.BR;
import com.sylevex.core.model.ActiveAddon;

import adapters.EntryPointLookup;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ActiveAddonCardBinding extends AddonItemBinding {
    public long dirtyFlags;

    public ActiveAddonCardBinding(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills 4 slots: 0 the card root, 1 title, 2 status, 3 icon.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    private ActiveAddonCardBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (ImageView) mapBindings[3], (TextView) mapBindings[1], (TextView) mapBindings[2]);
        // Narrowed to bit 2 below so the first pass redraws everything.
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        ((MaterialCardView) mapBindings[0]).setTag(null);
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
        // Accepts only the addon id and returns false for anything else.
        if (BR.addon == variableId) {
            setAddon((ActiveAddon) variable);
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
        // Bits are taken and cleared together under the lock so setter bits raised meanwhile wait
        // for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ActiveAddon activeAddon = this.addon;
        long changed = flags & 3;
        String status = null;
        int iconVisibility = 0;
        String title;
        boolean unpaid;
        if (changed != 0) {
            if (activeAddon != null) {
                title = activeAddon.getTitle();
                status = activeAddon.getStatus();
            } else {
                title = null;
            }
            // The comparison is exact and case-sensitive; a null addon leaves status null and so
            // counts as not unpaid.
            if (status != null) {
                unpaid = status.equals("unpaid");
            } else {
                unpaid = false;
            }
            if (changed != 0) {
                // Bit 16 records the not-unpaid branch, and the expired check below runs only when
                // it is set.
                flags = unpaid ? flags | 32 : flags | 16;
            }
        } else {
            title = null;
            unpaid = false;
        }
        // "expired" is only checked when the addon is not unpaid
        boolean showIcon;
        // Tracing status "expired": unpaid is false, bit 16 is set, showIcon becomes true and the
        // icon gets 0 (View.VISIBLE). Status "unpaid": bit 32 is set instead, this check gives
        // false, and the block below forces showIcon true. Status "active" ends with visibility 8
        // (View.GONE).
        if ((flags & 16) != 0 && status != null) {
            showIcon = status.equals("expired");
        } else {
            showIcon = false;
        }
        long rebind = flags & 3;
        if (rebind != 0) {
            if (unpaid) {
                showIcon = true;
            }
            if (rebind != 0) {
                flags = showIcon ? flags | 8 : flags | 4;
            }
            if (!showIcon) {
                iconVisibility = 8;
            }
        }
        // The status text is left to EntryPointLookup, which receives the addon even when it is
        // null.
        if ((flags & 3) != 0) {
            this.iconView.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.titleView, title);
            EntryPointLookup.bindAddon(this.statusView, activeAddon);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any remaining dirty bit means a rebind is still pending.
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void setAddon(ActiveAddon activeAddon) {
        // Stored before the bit is raised so the queued pass reads the new addon.
        this.addon = activeAddon;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
