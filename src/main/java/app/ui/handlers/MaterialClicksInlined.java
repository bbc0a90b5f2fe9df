// ClickHandler kinds 5 and 7 as R8 merged them into the click group: Material's text-field clear-text end icon and
// the date picker's input-mode toggle, whose private members (r_2 is MaterialDatePicker) these bodies reach. Library
// internals that nothing constructs, kept out of the build.
package app.ui.handlers;

import com.google.android.material.datepicker.r_2;
import app.textfield.TextFieldHandler;

            case 5:
                ((TextFieldHandler) this.target).clear();
                return;
            case 7:
                r_2 picker = (r_2) this.target;
                picker.Z.setEnabled(picker.f().i0());
                picker.X.toggle();
                // Flips M: 1 becomes 0, and any other value becomes 1.
                int inputMode = picker.M == 1 ? 0 : 1;
                picker.M = inputMode;
                picker.j(picker.X);
                picker.i();
                return;
