package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a layout whose root is a ScrollView; getRoot() returns that root.
 */
public final class ScrollListBinding implements ViewBinding {
  public final ImageView iconView;
  
  public final ConstraintLayout container;
  
  public final TextView amountView;
  
  public final TextView footerView;
  
  public final TextView headerView;
  
  public final TextView hintView;
  
  public final ProgressBar progressBar;
  
  public final RecyclerView recyclerView;
  
  public final AppCompatButton retryButton;
  
  public final ScrollView rootView;
  
  public final TextView statusView;
  
  public final TextView subtitleView;
  
  public final TextView titleView;
  
  /**
   * The parameter order differs from the field order, and seven parameters are TextViews. A caller
   * that swaps two of them still compiles but fills the wrong fields.
   */
  public ScrollListBinding(ScrollView paramScrollView, ImageView paramImageView, TextView paramTextView1, AppCompatButton paramAppCompatButton, ConstraintLayout paramConstraintLayout, ProgressBar paramProgressBar, RecyclerView paramRecyclerView, TextView paramTextView2, TextView paramTextView3, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6, TextView paramTextView7) {
    this.rootView = paramScrollView;
    this.iconView = paramImageView;
    this.titleView = paramTextView1;
    this.retryButton = paramAppCompatButton;
    this.container = paramConstraintLayout;
    this.progressBar = paramProgressBar;
    this.recyclerView = paramRecyclerView;
    this.headerView = paramTextView2;
    this.subtitleView = paramTextView3;
    this.statusView = paramTextView4;
    this.footerView = paramTextView5;
    this.amountView = paramTextView6;
    this.hintView = paramTextView7;
  }
  
  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
