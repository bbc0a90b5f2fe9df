package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds a button row. getRoot() returns the root ConstraintLayout.
 */
public final class ButtonsBinding implements ViewBinding {
  public final View divider;
  
  public final MaterialButton firstButton;
  
  public final AppCompatButton primaryButton;
  
  public final ConstraintLayout root;
  
  public final MaterialButton secondButton;
  
  /**
   * The two MaterialButtons share a type, so their order alone decides which is firstButton and
   * which is secondButton.
   */
  public ButtonsBinding(ConstraintLayout paramConstraintLayout, AppCompatButton paramAppCompatButton, View paramView, MaterialButton paramMaterialButton1, MaterialButton paramMaterialButton2) {
    this.root = paramConstraintLayout;
    this.primaryButton = paramAppCompatButton;
    this.divider = paramView;
    this.firstButton = paramMaterialButton1;
    this.secondButton = paramMaterialButton2;
  }
  
  @Override
  public final View getRoot() {
    return this.root;
  }
}
