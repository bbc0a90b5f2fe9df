/*
 * Binds the navigation drawer layout and keeps its menu RecyclerView's adapter in step with the
 * view model. setViewModel stores the model, sets bit 0, notifies observers and requests a rebind,
 * and the constructor and invalidateAll set bit 1. executeBindings takes and clears the bits under
 * the lock, then sets the menu adapter to the model's dashboardHelper, or to null when no model is
 * set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.sylevex.BR;
import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardViewModel;

import app.dashboard.NavigationAdapter;

public final class NavDrawerBinding extends DrawerBaseBinding {
  public static final SparseIntArray VIEW_ID_INDICES = new SparseIntArray();

  static {
    // Slots 0 to 2 are not in this map; the constructor reads them as the DrawerLayout, a
    // LinearLayoutCompat and the menu RecyclerView.
    VIEW_ID_INDICES.put(R.id.nav_header, 3);
    VIEW_ID_INDICES.put(R.id.nav_footer, 4);
    VIEW_ID_INDICES.put(R.id.nav_view, 5);
  }

  public long dirtyFlags = -1;

  public NavDrawerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_ID_INDICES));
  }

  private NavDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

    // The header and footer includes get their own bindings only when their views were found; a
    // missing one leaves navHeader or navFooter null.
    super(bindingComponent, root, (bindings[3] != null ? MainScreenBinding.bind((View) bindings[3]) : null), (DrawerLayout) bindings[0], (bindings[4] != null ? LinearRootBinding.bind((View) bindings[4]) : null), (RecyclerView) bindings[2]);
    this.drawer.setTag(null);
    ((LinearLayoutCompat) bindings[1]).setTag(null);
    this.menuList.setTag(null);
    this.navigationView = (NavigationView) bindings[5];
    setRootTag(root);

    synchronized(this) {
        // This is the initial flag, so the first executeBindings() sets the adapter even with no view model.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((DashboardViewModel) variable);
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
    long dirtyFlags;
    synchronized(this) {
      // Worked example: creation sets 0x2 and setViewModel ORs in 0x1, giving 0x3. If both happen
      // before the first pass, one executeBindings copies 0x3, resets the field to 0 and sets the
      // adapter once. Bits set while this method runs stay for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DashboardViewModel viewModel = this.viewModel;
    NavigationAdapter viewModelDashboardHelper = null;

    // Bit 0: view model changed, bit 1: initial bind.
    if ((dirtyFlags & 0x3L) != 0) {

        if (viewModel != null) {
          // read viewModel.dashboardHelper
          viewModelDashboardHelper = viewModel.dashboardHelper;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.menuList.setAdapter(viewModelDashboardHelper);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void setViewModel(DashboardViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // ORs rather than assigns, so a pending initial bit 1 is kept.
      dirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }
}
