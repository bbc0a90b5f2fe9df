/*
 * Base for bindings of card layouts: it keeps only the root MaterialCardView and passes zero
 * observed local fields to the base class.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;

public abstract class CardBaseBinding extends ViewDataBinding {
  public final MaterialCardView card;

  public CardBaseBinding(DataBindingComponent _bindingComponent, View _root, MaterialCardView card) {
    super(_bindingComponent, _root, 0);
    this.card = card;
  }
}
