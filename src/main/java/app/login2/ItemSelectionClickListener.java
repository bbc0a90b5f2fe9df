/*
 * Dialog confirm handler that reads the item type, screen, location and the view model's recent
 * connection, then calls connectCoc on the owning fragment with the chosen location. When the
 * checkbox is ticked it also disables the connect warning on the view model.
 */
package app.login2;

import android.content.DialogInterface;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.analytics.Screen;
import com.sylevex.core.data.inventory.ItemType;

public final class ItemSelectionClickListener implements DialogInterface.OnClickListener {
    public final AtomDataManager.Location location;
    public final ItemType itemType;
    public final MaterialCheckBox checkBox;
    public final Screen screen;
    public final ConnectionViewModel viewModel;
    public final LoginBindingFragment owner;
    @Override
    public void onClick( DialogInterface dialog, int which) {
        itemType.toString();
        screen.toString();
        viewModel.getAnalytics();
        String.valueOf(location != null ? location.getLocationType() : null);
        // location may be null; it is checked here, yet connectCoc still receives it as is.
        if (location != null) {
            location.getName();
        }
        AtomDataManager.Location recentLocation = viewModel.getRecentConnection().getConnectedLocation();
        if (recentLocation != null) {
            recentLocation.getName();
        }
        owner.connectCoc(location, itemType, viewModel, screen);
        // The checkbox is read at click time, so its state when the button is pressed decides
        // whether the warning is turned off.
        if(checkBox.isChecked()){
            viewModel.setConnectWarningEnabled(false);
            viewModel.getAnalytics();
        }
    }

    public ItemSelectionClickListener(ConnectionViewModel viewModel, AtomDataManager.Location location, ItemType itemType, MaterialCheckBox checkBox, Screen screen, LoginBindingFragment owner) {
        this.viewModel = viewModel;
        this.location = location;
        this.itemType = itemType;
        this.checkBox = checkBox;
        this.screen = screen;
        this.owner = owner;
    }
}
