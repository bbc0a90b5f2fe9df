/*
 * Finds the four views of a button row under an inflated root and keeps them in final fields.
 * inflate builds the layout_user_consent view tree and hands it to bind. bind throws a
 * NullPointerException naming the first view it cannot find.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.sylevex.R;

/**
 * Holds a button row. getRoot() returns the root ConstraintLayout.
 */
public final class ButtonsBinding implements ViewBinding {
  public final View divider;
  
  public final MaterialButton firstButton;
  
  public final AppCompatButton primaryButton;
  
  public final ConstraintLayout root;
  
  public final MaterialButton secondButton;
  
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

  public static ButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which
    // bind needs because it casts that root to ConstraintLayout; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_user_consent, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonsBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found; for
    // example, a missing firstButton leaves R.id.firstButton for the message below.
    missingId: {
      id = R.id.primaryButton;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      id = R.id.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }
      id = R.id.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // four children were found.
      return new ButtonsBinding((ConstraintLayout) rootView, primaryButton, divider, firstButton, secondButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
