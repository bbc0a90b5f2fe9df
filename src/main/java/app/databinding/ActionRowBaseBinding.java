package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Holds views only and no variables. Subclasses supply each view.
 */
public abstract class ActionRowBaseBinding extends b0.d_2 {
  public static final int DEFAULT_FLAGS = 0;

  public final AppCompatImageView icon;

  public final AppCompatButton actionButton;

  public final AppCompatTextView titleText;

  public ActionRowBaseBinding(b0.b_2 _bindingComponent, View _root,
      AppCompatImageView icon, AppCompatButton actionButton, AppCompatTextView titleText) {
    // The literal 0 is passed here rather than DEFAULT_FLAGS, though both equal 0.
    super(_bindingComponent, _root, 0);
    this.icon = icon;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }
}
