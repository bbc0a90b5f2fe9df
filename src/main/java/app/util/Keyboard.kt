package app.util

import androidx.fragment.app.Fragment
import keyboard.KeyboardUtils

/** Closes the soft keyboard over the fragment's screen (KeyboardUtils.clearKeyboard). */
fun hideKeyboard(fragment: Fragment) = KeyboardUtils.clearKeyboard(fragment)
