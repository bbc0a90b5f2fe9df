/*
 * Shared base for the addon row bindings: it keeps the icon, title and status views and the
 * current addon, and requires each subclass to implement setAddon so the addon can be set without
 * knowing the concrete layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevex.core.model.ActiveAddon;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AddonItemBinding extends ViewDataBinding {
    /**
     * Written by setAddon and read by executeBindings in the subclasses.
     */
    public ActiveAddon addon;
    public final ImageView iconView;
    public final TextView statusView;
    public final TextView titleView;

    public AddonItemBinding(DataBindingComponent dataBindingComponent, View view, ImageView iconView, TextView titleView, TextView statusView) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which matches
        // onFieldChange always returning false in the subclasses.
        super(dataBindingComponent, view, 0);
        this.iconView = iconView;
        this.titleView = titleView;
        this.statusView = statusView;
    }

    public abstract void setAddon(ActiveAddon activeAddon);
}
