/*
 * Looks up the form card's views under an inflated locations_activity root and keeps them,
 * including an included layout wrapped in its own LinearLayoutBinding. The one-argument inflate
 * returns a detached tree, and the three-argument form can add it to a parent. bind checks the
 * lookups in a fixed order and throws a NullPointerException naming the first view it cannot find.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.R;
import com.google.android.material.textfield.TextInputLayout;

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
  
  /**
   * Typed as a plain View, so bind accepts a root of any type and getRoot returns it unchanged.
   */
  public final View rootView;
  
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

  public static FormCardBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into layout params, and the
    // tree stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static FormCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.locations_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormCardBinding bind(View rootView) {
    int id;
    // Each step stores the id it is about to look up, so breaking out leaves id naming the missing
    // view; if infoContainer is absent, titleView and formContent were found and the message names
    // R.id.infoContainer.
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.formContent;
      View formContent = ViewBindings.findChildViewById(rootView, id);
      if (formContent == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding as soon as it is found, before
      // the remaining lookups run.
      LinearLayoutBinding binding_formContent = LinearLayoutBinding.bind(formContent);
      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }
      id = R.id.firstCard;
      MaterialCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }
      id = R.id.secondCard;
      MaterialCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      id = R.id.formLayout;
      ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }
      id = R.id.errorView;
      TextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order, which matches the lookup order above:
      // titleView comes before the included binding, and errorView is last.
      return new FormCardBinding(rootView, titleView, binding_formContent, infoContainer, firstCard, secondCard, divider, inputLayout, bottomDivider, formLayout, errorView);
    }
    // getResourceName expands the numeric id into the full resource name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
