/*
 * Collects the eleven child views of the fragment_user_onboarding layout under a ConstraintLayout
 * root: two dividers, an action button, a title, two containers, tabs, a progress bar, two cards
 * and a ViewPager2. inflate builds the tree and passes it to bind, which checks each view in a
 * fixed order and throws a NullPointerException naming the first missing one. getRoot returns the
 * root that was searched.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;
import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
  public final AppCompatButton actionButton;
  
  public final View bottomDivider;
  
  public final ConstraintLayout contentContainer;
  
  public final MaterialCardView firstCard;
  
  public final LinearLayout linearContainer;
  
  public final ProgressBar progressBar;
  
  public final MaterialCardView secondCard;
  
  public final TabLayout tabLayout;
  
  public final ConstraintLayout root;
  
  public final TextView titleView;
  
  public final View topDivider;
  
  public final ViewPager2 viewPager;
  
  /**
   * Parameters are assigned by position; the two View, two ConstraintLayout and two
   * MaterialCardView pairs can be swapped without a compile error, so keep the order bind uses.
   */
  public TabPagerBinding(ConstraintLayout paramConstraintLayout1, View paramView1, View paramView2, AppCompatButton paramAppCompatButton, TextView paramTextView, ConstraintLayout paramConstraintLayout2, TabLayout paramTabLayout, LinearLayout paramLinearLayout, ProgressBar paramProgressBar, MaterialCardView paramMaterialCardView1, ViewPager2 paramViewPager2, MaterialCardView paramMaterialCardView2) {
    this.root = paramConstraintLayout1;
    this.topDivider = paramView1;
    this.bottomDivider = paramView2;
    this.actionButton = paramAppCompatButton;
    this.titleView = paramTextView;
    this.contentContainer = paramConstraintLayout2;
    this.tabLayout = paramTabLayout;
    this.linearContainer = paramLinearLayout;
    this.progressBar = paramProgressBar;
    this.firstCard = paramMaterialCardView1;
    this.viewPager = paramViewPager2;
    this.secondCard = paramMaterialCardView2;
  }
  
  @Override
  public final View getRoot() {
    return this.root;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, comes back for bind to cast; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_user_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    int id;
    // id is written before each lookup, so a break leaves it on the view that failed; if tabLayout
    // is missing, the first five lookups have passed and the message names R.id.tabLayout.
    missingId: {
      // Some ids here use underscores and others camel case; each must match the id as written in
      // the layout, since the R.id field names come from it.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.first_card;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.second_card;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }
      // The ConstraintLayout cast runs only after all eleven lookups succeed, so a root of another
      // type throws ClassCastException, not the missing-view exception.
      return new TabPagerBinding((ConstraintLayout) rootView, topDivider, bottomDivider, actionButton, titleView, contentContainer, tabLayout, linearContainer, progressBar, firstCard, viewPager, secondCard);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
