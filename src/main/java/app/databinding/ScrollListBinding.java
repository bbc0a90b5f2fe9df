/*
 * Collects twelve named views under a fragment_in_app_purchase root, among them a retry button, a
 * progress bar, a RecyclerView and several text views. inflate builds the tree and passes it to
 * bind, which looks up each view in a fixed order. bind throws a NullPointerException naming the
 * first view it cannot find, and only once all are found is the root cast and the binding built.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import com.sylevex.R;

/**
 * Holds the views of a layout whose root is a ScrollView; getRoot() returns that root.
 */
public final class ScrollListBinding implements ViewBinding {
  public final ImageView iconView;
  
  /**
   * A ConstraintLayout child found by id, separate from the ScrollView root.
   */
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
   * Seven TextView parameters are assigned by position, in the same order bind looks them up;
   * swapping two still compiles but puts text in the wrong view.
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

  public static ScrollListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts to
    // ScrollView; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_in_app_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollListBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id; if
    // container is absent, iconView, titleView and retryButton were found and the message names
    // R.id.container.
    missingId: {
      id = R.id.iconView;
      // findChildViewById searches below rootView, so the root's own id is not matched.
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.retryButton;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.headerView;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      id = R.id.amountView;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }
      id = R.id.hintView;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      // The ScrollView cast runs only after all twelve lookups succeed, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view exception.
      return new ScrollListBinding((ScrollView) rootView, iconView, titleView, retryButton, container, progressBar, recyclerView, headerView, subtitleView, statusView, footerView, amountView, hintView);
    }
    // getResourceName converts the stored numeric id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
