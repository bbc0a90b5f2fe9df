package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a layout whose root is a NestedScrollView; getRoot() returns that root.
 */
public final class OptionsListBinding implements ViewBinding {
  public final View dividerView;
  
  public final RecyclerView listView;
  
  public final CheckedTextView optionOneView;
  
  public final CheckedTextView optionThreeView;
  
  public final CheckedTextView optionTwoView;
  
  public final ProgressBar progressBar;
  
  public final RecyclerView secondListView;
  
  public final NestedScrollView rootView;
  
  /**
   * The three CheckedTextViews and the two RecyclerViews share types, so their positions alone
   * decide which field each one fills.
   */
  public OptionsListBinding(NestedScrollView paramNestedScrollView, CheckedTextView paramCheckedTextView1, CheckedTextView paramCheckedTextView2, CheckedTextView paramCheckedTextView3, ProgressBar paramProgressBar, RecyclerView paramRecyclerView1, RecyclerView paramRecyclerView2, View paramView) {
    this.rootView = paramNestedScrollView;
    this.optionOneView = paramCheckedTextView1;
    this.optionTwoView = paramCheckedTextView2;
    this.optionThreeView = paramCheckedTextView3;
    this.progressBar = paramProgressBar;
    this.listView = paramRecyclerView1;
    this.secondListView = paramRecyclerView2;
    this.dividerView = paramView;
  }
  
  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
