/*
 * Keeps seven views of a swipe-to-refresh list screen in final fields, each set once by the
 * constructor in its parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a pull-to-refresh list screen. getRoot() returns the outer ConstraintLayout, not contentLayout.
 */
public final class RefreshListBinding implements ViewBinding {
  public final ImageButton backButton;
  
  public final ConstraintLayout contentLayout;
  
  public final TextView emptyView;
  
  public final ProgressBar progressBar;
  
  public final SwipeRefreshLayout refreshLayout;
  
  public final RecyclerView recyclerView;
  
  public final ConstraintLayout root;
  
  /**
   * Two parameters share the ConstraintLayout type, so swapping them still compiles but makes root
   * and contentLayout trade places; the first one becomes root.
   */
  public RefreshListBinding(ConstraintLayout paramConstraintLayout1, ImageButton paramImageButton, ConstraintLayout paramConstraintLayout2, TextView paramTextView, ProgressBar paramProgressBar, RecyclerView paramRecyclerView, SwipeRefreshLayout paramSwipeRefreshLayout) {
    this.root = paramConstraintLayout1;
    this.backButton = paramImageButton;
    this.contentLayout = paramConstraintLayout2;
    this.emptyView = paramTextView;
    this.progressBar = paramProgressBar;
    this.recyclerView = paramRecyclerView;
    this.refreshLayout = paramSwipeRefreshLayout;
  }
  
  @Override
  public final View getRoot() {
    return this.root;
  }
}
