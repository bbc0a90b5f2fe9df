/*
 * Checks that a ConstraintLayout root contains a required text view, then wraps only the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;
  
  public SingleTextBinding(ConstraintLayout paramConstraintLayout) {
    this.rootView = paramConstraintLayout;
  }
  
  public static SingleTextBinding bind(View paramView) {
    // The cast comes first, so a root of another type throws ClassCastException before the text
    // view is checked.
    ConstraintLayout constraintLayout = (ConstraintLayout)paramView;
    TextView textView = (TextView)ViewBindings.findChildViewById(paramView, 2131362873);
    if (textView == null) {
      // getResourceName puts the missing id's full resource name in the message.
      String str = paramView.getResources().getResourceName(2131362873);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
    } 
    return new SingleTextBinding(constraintLayout);
  }
  
  @Override
  public final View getRoot() {
    return this.rootView;
  }
}
