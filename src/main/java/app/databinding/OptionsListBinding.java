/*
 * Collects seven views of the fragment_split_tunnel layout: three checkable options, a progress
 * bar, two RecyclerViews and a divider. inflate builds the tree and passes it to bind, which
 * checks each view in a fixed order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sylevex.R;
import androidx.viewbinding.ViewBindings;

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

  public static OptionsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned and handed to bind;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_split_tunnel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OptionsListBinding bind(View rootView) {
    int id;
    // Each lookup first writes its id into id, so a break leaves id naming the view that failed;
    // if only secondListView is missing, the first five lookups succeed and the message names
    // R.id.secondListView.
    missingId: {
      id = R.id.optionOneView;
      CheckedTextView optionOneView = ViewBindings.findChildViewById(rootView, id);
      if (optionOneView == null) {
        break missingId;
      }
      id = R.id.optionTwoView;
      CheckedTextView optionTwoView = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoView == null) {
        break missingId;
      }
      id = R.id.optionThreeView;
      CheckedTextView optionThreeView = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeView == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = R.id.secondListView;
      RecyclerView secondListView = ViewBindings.findChildViewById(rootView, id);
      if (secondListView == null) {
        break missingId;
      }
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      // The root is cast only here, after every child is found, so a root that is not a
      // NestedScrollView throws ClassCastException rather than the NullPointerException below.
      return new OptionsListBinding((NestedScrollView) rootView, optionOneView, optionTwoView, optionThreeView, progressBar, listView, secondListView, dividerView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
