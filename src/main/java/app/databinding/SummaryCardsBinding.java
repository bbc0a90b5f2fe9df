/*
 * Binds two cards and their text under a ConstraintLayout root by checking eleven child views by
 * literal id in a fixed nested order. If all are found, it keeps the root, the two cards and three
 * of the text views; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class SummaryCardsBinding implements ViewBinding {
  public final ConstraintLayout contentLayout;
  
  public final MaterialCardView firstCard;
  
  public final TextView labelView;
  
  public final ConstraintLayout root;
  
  public final MaterialCardView secondCard;
  
  public final TextView titleView;
  
  public final TextView valueView;
  
  /**
   * Fields are set by position; with three TextView and two ConstraintLayout parameters, a swap
   * compiles unnoticed.
   */
  public SummaryCardsBinding(ConstraintLayout paramConstraintLayout1, ConstraintLayout paramConstraintLayout2, TextView paramTextView1, MaterialCardView paramMaterialCardView1, TextView paramTextView2, MaterialCardView paramMaterialCardView2, TextView paramTextView3) {
    this.root = paramConstraintLayout1;
    this.contentLayout = paramConstraintLayout2;
    this.titleView = paramTextView1;
    this.firstCard = paramMaterialCardView1;
    this.valueView = paramTextView2;
    this.secondCard = paramMaterialCardView2;
    this.labelView = paramTextView3;
  }
  
  public static SummaryCardsBinding bind(View paramView) {
    // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException first.
    ConstraintLayout constraintLayout1 = (ConstraintLayout)paramView;
    // i always holds the id of the lookup in progress, so a failed check falls through the nesting
    // to the throw with i naming that view.
    int i = 2131362572;
    TextView textView2 = (TextView)ViewBindings.findChildViewById(paramView, 2131362572);
    if (textView2 != null) {
      i = 2131362573;
      MaterialCardView materialCardView1 = (MaterialCardView)ViewBindings.findChildViewById(paramView, 2131362573);
      if (materialCardView1 != null) {
        i = 2131362679;
        TextView textView1 = (TextView)ViewBindings.findChildViewById(paramView, 2131362679);
        if (textView1 != null) {
          i = 2131362680;
          MaterialCardView materialCardView2 = (MaterialCardView)ViewBindings.findChildViewById(paramView, 2131362680);
          if (materialCardView2 != null) {
            i = 2131362755;
            // Every id from here on is required too: a missing view at any step fails bind,
            // whether or not that view reaches the constructor.
            TextView textView8 = (TextView)ViewBindings.findChildViewById(paramView, 2131362755);
            if (textView8 != null) {
              i = 2131362872;
              TextView textView7 = (TextView)ViewBindings.findChildViewById(paramView, 2131362872);
              if (textView7 != null) {
                i = 2131362874;
                TextView textView6 = (TextView)ViewBindings.findChildViewById(paramView, 2131362874);
                if (textView6 != null) {
                  i = 2131362875;
                  TextView textView5 = (TextView)ViewBindings.findChildViewById(paramView, 2131362875);
                  if (textView5 != null) {
                    i = 2131362879;
                    TextView textView4 = (TextView)ViewBindings.findChildViewById(paramView, 2131362879);
                    if (textView4 != null) {
                      i = 2131362882;
                      TextView textView3 = (TextView)ViewBindings.findChildViewById(paramView, 2131362882);
                      if (textView3 != null) {
                        i = 2131362937;
                        TextView textView9 = (TextView)ViewBindings.findChildViewById(paramView, 2131362937);
                        // On success, the root is passed as both root and contentLayout, and the
                        // last text view found becomes labelView.
                        if (textView9 != null)
                          return new SummaryCardsBinding(constraintLayout1, constraintLayout1, textView2, materialCardView1, textView1, materialCardView2, textView9); 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName expands i into the full resource name for the message.
    String str = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }
  
  @Override
  public final View getRoot() {
    return this.root;
  }
}
