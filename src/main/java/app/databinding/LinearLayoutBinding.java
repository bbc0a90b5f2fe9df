package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The form-content row included in locations_activity (locations_form_content): a LinearLayout
 * with no views of its own.
 */
public final class LinearLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public LinearLayoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final LinearLayout getRoot() {
    return this.rootView;
  }

  public static LinearLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LinearLayoutBinding((LinearLayout) rootView);
  }
}
