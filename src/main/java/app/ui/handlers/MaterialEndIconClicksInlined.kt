// ClickHandler2 kinds 2 and 3 as R8 merged them into the click group: Material's text-field end-icon clicks
// (clear text, password toggle), whose private members these bodies reach. Library internals that nothing
// constructs, kept out of the build.
package app.ui.handlers

import app.textfield.MenuController
import app.textfield.PasswordFieldFragment

            2 -> {
                val menu = target as MenuController
                // With no edit text, nothing is cleared and refresh is not called.
                menu.editText?.let {
                    it.text?.clear()
                    menu.refresh()
                }
            }

            3 -> {
                val fragment = target as PasswordFieldFragment
                fragment.passwordView?.let { view ->
                    var selectionEnd = view.selectionEnd
                    if (fragment.passwordView?.transformationMethod is PasswordTransformationMethod) {
                        fragment.passwordView?.transformationMethod = null
                    } else {
                        fragment.passwordView?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is negative when there is no selection, and setSelection is
                    // skipped in that case.
                    if (selectionEnd >= 0) {
                        fragment.passwordView?.setSelection(selectionEnd)
                    }
                    fragment.refresh()
                }
            }

