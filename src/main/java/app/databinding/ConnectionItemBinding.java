/*
 * Shared base for the connection row bindings, holding the icon, title and subtitle views plus the
 * two bound variables, connectionInfo and actionNone. Subclasses implement both setters, and their
 * executeBindings compares the connection's action type against actionNone.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevex.core.model.ActionType;
import com.sylevex.core.model.ConnectionInfo;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectionItemBinding extends ViewDataBinding {
    /**
     * Compared by reference against the connection's action type to decide whether the icon is
     * activated.
     */
    public ActionType.ActionNone actionNone;
    public ConnectionInfo connectionInfo;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;

    public ConnectionItemBinding(DataBindingComponent dataBindingComponent, View view, ImageView iconView, TextView titleView, TextView subtitleView) {
        // 0 observable fields are tracked, so only the setters trigger redraws.
        super(dataBindingComponent, view, 0);
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setActionNone(ActionType.ActionNone actionNone);

    public abstract void setConnectionInfo(ConnectionInfo connectionInfo);
}
