package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps only the root, but bind still requires its text view to exist.
 */
public final class SingleTextBinding implements V0.a_2 {
  public final ConstraintLayout rootView;
  
  public SingleTextBinding(ConstraintLayout paramConstraintLayout) {
    this.rootView = paramConstraintLayout;
  }
  
  /**
   * Throws NullPointerException with the resource name when the required text view is missing.
   */
  public static SingleTextBinding bind(View paramView) {
    ConstraintLayout constraintLayout = (ConstraintLayout)paramView;
    TextView textView = (TextView)b1.z_2.i(paramView, 2131362873);
    if (textView == null) {
      String str = paramView.getResources().getResourceName(2131362873);
      throw new NullPointerException("Missing required view with ID: ".concat(str));
    } 
    return new SingleTextBinding(constraintLayout);
  }
  
  @Override
  public final View b() {
    return this.rootView;
  }
}
