/*
 * Holds the icon, action button and title text of a row layout for Data Binding, and leaves
 * finding and binding the layout's views to subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActionRowBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final AppCompatImageView icon;

  public final AppCompatButton actionButton;

  public final AppCompatTextView titleText;

  public ActionRowBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView icon, AppCompatButton actionButton, AppCompatTextView titleText) {
    // Zero observable local fields are tracked, so no field change of this binding can schedule a
    // rebind.
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }
}
