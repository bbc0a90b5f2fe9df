package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

public abstract class ButtonEditBindingBase extends b0.d_2 {
    public final AppCompatButton mActionButton;
    public final EditText mInputField;

    /**
     * The button comes before the edit text, and subclasses must pass them in that order.
     */
    public ButtonEditBindingBase(b0.b_2 component, View view, AppCompatButton appCompatButton, EditText editText) {
        super(component, view, 0);
        this.mActionButton = appCompatButton;
        this.mInputField = editText;
    }
}
