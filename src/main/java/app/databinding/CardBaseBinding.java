package app.databinding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds only the card view, which subclasses pass in.
 */
public abstract class CardBaseBinding extends b0.d_2 {
  public final MaterialCardView card;

  public CardBaseBinding(b0.b_2 _bindingComponent, View _root, MaterialCardView card) {
    super(_bindingComponent, _root, 0);
    this.card = card;
  }
}
