/*
 * Binds a NavigationModel to a clickable frame tile with an icon, a title, a notification count
 * and an alert image, and forwards clicks to a DashboardViewModel. setPresenter raises dirty bit
 * 1, setNavigationModel raises bit 2, and construction or invalidateAll raise bit 4.
 * executeBindings only redraws for bits 2 or 4, because the presenter is used only at click time.
 * Clicks on the root frame reach _internalCallbackOnClick through ClickListener, which wraps the
 * current model in a NavigationEvent and sets it on the presenter's navigationState.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.sylevex.BR;
import com.sylevex.core.model.navigation.NavigationModel;
import com.sylevex.ui.dashboard.DashboardViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import event.NavigationEvent;
import views.ViewUtils;

public final class NavigationFrameItemBinding extends NavigationItemBinding implements ClickListener.ClickCallback {
    /**
     * Holds bit 1 for presenter, bit 2 for navigationModel and bit 4 for a full rebind.
     */
    public long dirtyFlags;
    /**
     * The root frame is the click target in this layout.
     */
    public final FrameLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView titleView;
    public final TextView notificationCountView;
    public final ImageView alertView;
    /**
     * Made once with source id 1 and attached to rootLayout on the first pass.
     */
    public final ClickListener clickHandler;

    public NavigationFrameItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // Slot 0 is the root frame, 1 the icon, 2 the title, 3 the count and 4 the alert image.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null));
    }

    private NavigationFrameItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // This layout has no card, so the inherited cardView stays null and rootLayout takes its
        // place as the click target.
        super(dataBindingComponent, view, null);
        this.dirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) mapBindings[0];
        this.rootLayout = frameLayout;
        frameLayout.setTag(null);
        AppCompatImageView appCompatImageView = (AppCompatImageView) mapBindings[1];
        this.iconView = appCompatImageView;
        appCompatImageView.setTag(null);
        AppCompatTextView appCompatTextView = (AppCompatTextView) mapBindings[2];
        this.titleView = appCompatTextView;
        appCompatTextView.setTag(null);
        TextView textView = (TextView) mapBindings[3];
        this.notificationCountView = textView;
        textView.setTag(null);
        ImageView imageView = (ImageView) mapBindings[4];
        this.alertView = imageView;
        imageView.setTag(null);
        setRootTag(view);
        // Built after every view field is assigned, before the first rebind is queued.
        this.clickHandler = new ClickListener(this, 1);
        synchronized (this) {
            // Ends at 4 so the first pass redraws everything and attaches the listener.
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
        // Only the presenter and navigationModel ids are handled; other ids return false.
        if (BR.presenter == variableId) {
            setPresenter((DashboardViewModel) variable);
            return true;
        }
        if (BR.navigationModel == variableId) {
            setNavigationModel((NavigationModel) variable);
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
            // Swapping the bits out under the lock keeps concurrent setter bits for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NavigationModel navigationModel = this.navigationModel;
        // Mask 6 excludes the presenter bit because no view depends on the presenter.
        long changed = flags & 6;
        int icon;
        boolean showAlert;
        String title;
        boolean showNotification;
        String notificationCount;
        // A null model falls to the defaults: icon 0, no texts, count and alert hidden; icon 0
        // still reaches setImageResource because only -1 is skipped.
        if (changed != 0 && navigationModel != null) {
            icon = navigationModel.getIcon();
            showAlert = navigationModel.showAlert();
            title = navigationModel.getTitle();
            showNotification = navigationModel.showNotification();
            notificationCount = navigationModel.getNotificationCountInString();
        } else {
            title = null;
            icon = 0;
            showAlert = false;
            showNotification = false;
            notificationCount = null;
        }
        // The click listener is attached only on the initial bind
        if ((flags & 4) != 0) {
            this.rootLayout.setOnClickListener(this.clickHandler);
        }
        if (changed != 0) {
            AppCompatImageView appCompatImageView = this.iconView;
            // -1 means the model has no icon
            if (icon != -1) {
                appCompatImageView.setImageResource(icon);
            }
            TextViewBindingAdapter.setText(this.titleView, title);
            // Setting the text before the visibility keeps the count current even while it is
            // hidden.
            TextViewBindingAdapter.setText(this.notificationCountView, notificationCount);
            ViewUtils.setVisible(this.notificationCountView, showNotification);
            ViewUtils.setVisible(this.alertView, showAlert);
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
    public final void setPresenter(DashboardViewModel dashboardViewModel) {
        this.presenter = dashboardViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void setNavigationModel(NavigationModel navigationModel) {
        this.navigationModel = navigationModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        DashboardViewModel dashboardViewModel = this.presenter;
        NavigationModel navigationModel = this.navigationModel;
        // No presenter means the click is dropped; the model, even if null, is wrapped and posted
        // as it stands at click time.
        if (dashboardViewModel != null) {
            dashboardViewModel.navigationState.setValue(new NavigationEvent<>(navigationModel));
        }
    }
}
