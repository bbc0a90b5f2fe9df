/*
 * Abstract binding that keeps an action button and an input field for subclasses such as
 * EditFormBinding, with no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonEditBindingBase extends ViewDataBinding {
    public final AppCompatButton mActionButton;
    public final EditText mInputField;

    /**
     * The button comes before the edit field, and subclasses pass them in that order.
     */
    public ButtonEditBindingBase(DataBindingComponent component, View view, AppCompatButton appCompatButton, EditText editText) {
        super(component, view, 0);
        this.mActionButton = appCompatButton;
        this.mInputField = editText;
    }
}
