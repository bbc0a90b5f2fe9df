package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds a form card. The root is a plain View, and formContent is a nested binding rather than a
 * view.
 */
public final class FormCardBinding implements ViewBinding {
  public final View bottomDivider;
  
  public final View divider;
  
  public final LinearLayout infoContainer;
  
  public final LinearLayoutBinding formContent;
  
  public final ConstraintLayout formLayout;
  
  public final MaterialCardView firstCard;
  
  public final MaterialCardView secondCard;
  
  public final TextView titleView;
  
  public final TextView errorView;
  
  public final TextInputLayout inputLayout;
  
  public final View rootView;
  
  /**
   * Three plain View parameters and two MaterialCardViews are positional. A swap compiles and
   * misassigns rootView, divider or bottomDivider.
   */
  public FormCardBinding(View paramView1, TextView paramTextView1, LinearLayoutBinding paramLinearLayoutBinding, LinearLayout paramLinearLayout, MaterialCardView paramMaterialCardView1, MaterialCardView paramMaterialCardView2, View paramView2, TextInputLayout paramTextInputLayout, View paramView3, ConstraintLayout paramConstraintLayout, TextView paramTextView2) {
    this.rootView = paramView1;
    this.titleView = paramTextView1;
    this.formContent = paramLinearLayoutBinding;
    this.infoContainer = paramLinearLayout;
    this.firstCard = paramMaterialCardView1;
    this.secondCard = paramMaterialCardView2;
    this.divider = paramView2;
    this.inputLayout = paramTextInputLayout;
    this.bottomDivider = paramView3;
    this.formLayout = paramConstraintLayout;
    this.errorView = paramTextView2;
  }
  
  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
