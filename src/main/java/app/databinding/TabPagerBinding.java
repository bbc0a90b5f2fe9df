package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of a tab-and-pager layout. The root is the first ConstraintLayout argument, not
 * contentContainer.
 */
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
   * Two Views, two ConstraintLayouts and two MaterialCardViews are passed positionally. Swapping
   * any pair still compiles and silently misassigns the fields.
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
}
