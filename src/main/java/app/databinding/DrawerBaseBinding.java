/*
 * Holds the views of a navigation drawer layout and its DashboardViewModel for Data Binding: the
 * header and footer include bindings, the DrawerLayout and the menu RecyclerView. navigationView
 * is not final so that a subclass can set it after the base constructor, and setViewModel is left
 * to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.sylevex.ui.dashboard.DashboardViewModel;

public abstract class DrawerBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public DashboardViewModel viewModel;

  public final MainScreenBinding navHeader;

  public final DrawerLayout drawer;

  public final LinearRootBinding navFooter;

  public final RecyclerView menuList;

  /** The drawer's NavigationView (nav_view), set by the layout's binding. */
  public NavigationView navigationView;

  public DrawerBaseBinding(DataBindingComponent _bindingComponent, View _root,
      MainScreenBinding navHeader, DrawerLayout drawer, LinearRootBinding navFooter,
      RecyclerView menuList) {
    // Zero local fields, so the view model is not observed for field changes through this class.
    super(_bindingComponent, _root, 0);
    this.navHeader = navHeader;
    this.drawer = drawer;
    this.navFooter = navFooter;
    this.menuList = menuList;
  }

  public abstract void setViewModel(DashboardViewModel viewModel);
}
