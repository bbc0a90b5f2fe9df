/*
 * Binds a ConnectionInfo and an ActionNone marker to a card with an icon, a title and a subtitle.
 * Setting the connection raises dirty bit 1, setting the marker raises bit 2, and construction or
 * invalidateAll raise bit 4. executeBindings activates the icon when the connection's action type
 * differs by reference from the marker, and refreshes the title and subtitle only when bit 1 or
 * bit 4 is set. The subtitle text comes from ConnectionBindingAdapter.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.BR;
import com.sylevex.core.model.ActionType;
import com.sylevex.core.model.ConnectionInfo;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import connection.ConnectionBindingAdapter;

public final class ConnectionCardBinding extends ConnectionItemBinding {
    /**
     * Holds bit 1 for connectionInfo, bit 2 for actionNone and bit 4 for a full rebind.
     */
    public long dirtyFlags;

    public ConnectionCardBinding(DataBindingComponent dataBindingComponent, View view) {
        // Slot 0 is the card root, 1 the title, 2 the subtitle and 3 the icon.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    private ConnectionCardBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        super(dataBindingComponent, view, (ImageView) mapBindings[3], (TextView) mapBindings[1], (TextView) mapBindings[2]);
        // Ends as 4 below, so the first executeBindings redraws everything.
        this.dirtyFlags = -1L;
        this.iconView.setTag(null);
        ((MaterialCardView) mapBindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only the connectionInfo and actionNone ids are handled.
        if (BR.connectionInfo == variableId) {
            setConnectionInfo((ConnectionInfo) variable);
            return true;
        }
        if (BR.actionNone == variableId) {
            setActionNone((ActionType.ActionNone) variable);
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
        synchronized (this) {
            // Taking and clearing the bits under one lock keeps bits raised by concurrent setters
            // for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ConnectionInfo connectionInfo = this.connectionInfo;
        ActionType.ActionNone actionNone = this.actionNone;
        // 7 covers all three bits, since any of them can change the activated state.
        long changed = flags & 7;
        String name = null;
        boolean activated = false;
        if (changed != 0) {
            // A reference comparison: for example a connection whose action type is that same
            // actionNone instance leaves the icon not activated, and any other value, including
            // null against a non-null marker, activates it.
            if ((connectionInfo != null ? connectionInfo.getActionType() : null) != actionNone) {
                activated = true;
            }
            // Mask 5 skips bit 2 because the text does not depend on actionNone; a null connection
            // leaves the title null.
            if ((flags & 5) != 0 && connectionInfo != null) {
                name = connectionInfo.getName();
            }
        }
        if (changed != 0) {
            this.iconView.setActivated(activated);
        }
        if ((flags & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, name);
            ConnectionBindingAdapter.bindConnectionInfo(this.subtitleView, connectionInfo);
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
    public final void setActionNone(ActionType.ActionNone actionNone) {
        this.actionNone = actionNone;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setConnectionInfo(ConnectionInfo connectionInfo) {
        // The new value is stored before bit 1 is raised so the scheduled pass reads it.
        this.connectionInfo = connectionInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }
}
