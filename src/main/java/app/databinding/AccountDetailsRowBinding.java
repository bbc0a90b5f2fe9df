/*
 * Holds the views of one account-details row and the row model bound to it, for a subclass to fill
 * in. The constructor only stores the views it is given; the model arrives later through
 * bindRowModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.model.AccountDetailsRowModel;

public abstract class AccountDetailsRowBinding extends ViewDataBinding {
  public final MaterialButton actionButton;
  
  public final MaterialCardView cardView;
  
  public final ImageView iconView;
  
  public final TextView labelView;
  
  /**
   * Not set by the constructor, so it stays null until a subclass assigns it.
   */
  public AccountDetailsRowModel rowModel;
  
  public final TextView valueView;
  
  public AccountDetailsRowBinding(DataBindingComponent paramDataBindingComponent, View paramView, MaterialButton paramMaterialButton, ImageView paramImageView, TextView paramTextView1, MaterialCardView paramMaterialCardView, TextView paramTextView2) {
    // The 0 tells ViewDataBinding that no observable local fields are registered, so none of them
    // can trigger a rebind.
    super(paramDataBindingComponent, paramView, 0);
    this.actionButton = paramMaterialButton;
    this.iconView = paramImageView;
    this.labelView = paramTextView1;
    this.cardView = paramMaterialCardView;
    this.valueView = paramTextView2;
  }
  
  public abstract void bindRowModel(AccountDetailsRowModel paramAccountDetailsRowModel);
}
