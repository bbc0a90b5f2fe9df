/*
 * Binds a profile header whose root is a RelativeLayout by checking a chain of child views by
 * literal id and keeping some of them. bind walks nested null checks, recording each id before its
 * lookup, and throws a NullPointerException naming the first missing one. A single AppCompatButton
 * lookup is left unchecked, so that button is optional. The two constructors differ only in
 * whether the button is passed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileHeaderBinding implements ViewBinding {
  public final ImageView iconView;
  
  public final RelativeLayout headerLayout;
  
  public final TextView emailView;
  
  public final TextView nameView;
  
  public final TextView planView;
  
  public final RelativeLayout rootView;
  
  /** The plan row's Upgrade button, when the layout has one. */
  public AppCompatButton upgradeButton;
  
  /**
   * Leaves upgradeButton null; the seven-argument constructor calls this one and then sets it.
   */
  public ProfileHeaderBinding(RelativeLayout paramRelativeLayout1, ImageView paramImageView, RelativeLayout paramRelativeLayout2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3) {
    this.rootView = paramRelativeLayout1;
    this.iconView = paramImageView;
    this.headerLayout = paramRelativeLayout2;
    this.nameView = paramTextView1;
    this.emailView = paramTextView2;
    this.planView = paramTextView3;
  }
  
  public ProfileHeaderBinding(RelativeLayout paramRelativeLayout1, ImageView paramImageView, RelativeLayout paramRelativeLayout2, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3, AppCompatButton paramAppCompatButton) {
    this(paramRelativeLayout1, paramImageView, paramRelativeLayout2, paramTextView1, paramTextView2, paramTextView3);
    this.upgradeButton = paramAppCompatButton;
  }
  
  public static ProfileHeaderBinding bind(View paramView) {
    // i tracks the id being looked up, so when a check fails, control falls out of the nesting
    // with i naming that view for the message below.
    int i = 2131362040;
    LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(paramView, 2131362040);
    if (linearLayout != null) {
      i = 2131362050;
      ImageView imageView = (ImageView)ViewBindings.findChildViewById(paramView, 2131362050);
      if (imageView != null) {
        // The root is cast before the remaining checks, so a root that is not a RelativeLayout
        // throws ClassCastException even if a later view is missing.
        RelativeLayout relativeLayout2 = (RelativeLayout)paramView;
        i = 2131362099;
        TextView textView3 = (TextView)ViewBindings.findChildViewById(paramView, 2131362099);
        if (textView3 != null) {
          i = 2131362100;
          ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(paramView, 2131362100);
          if (imageView1 != null) {
            i = 2131362220;
            RelativeLayout relativeLayout1 = (RelativeLayout)ViewBindings.findChildViewById(paramView, 2131362220);
            if (relativeLayout1 != null) {
              i = 2131362286;
              LinearLayoutCompat linearLayoutCompat1 = (LinearLayoutCompat)ViewBindings.findChildViewById(paramView, 2131362286);
              if (linearLayoutCompat1 != null) {
                i = 2131362295;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat)ViewBindings.findChildViewById(paramView, 2131362295);
                if (linearLayoutCompat != null) {
                  // This lookup is neither null-checked nor recorded in i, so a missing button
                  // leaves upgradeButton null instead of failing bind.
                  AppCompatButton appCompatButton = (AppCompatButton)ViewBindings.findChildViewById(paramView, 2131362724);
                  i = 2131362755;
                  TextView textView2 = (TextView)ViewBindings.findChildViewById(paramView, 2131362755);
                  if (textView2 != null) {
                    i = 2131362913;
                    TextView textView1 = (TextView)ViewBindings.findChildViewById(paramView, 2131362913);
                    if (textView1 != null) {
                      i = 2131362914;
                      ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(paramView, 2131362914);
                      // Reached only when every checked lookup succeeded; the root is passed both
                      // as the root and as the header layout.
                      if (imageView2 != null)
                        return new ProfileHeaderBinding(relativeLayout2, imageView, relativeLayout2, textView3, textView2, textView1, appCompatButton); 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName turns i into its full resource name for the exception message.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }
  
  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
