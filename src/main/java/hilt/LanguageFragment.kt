/*
 * Shows a preference screen of nine language checkboxes and switches the app language after a
 * restart dialog. A click on a known key checks that box alone and asks for confirmation. OK
 * stores the locale, clears the other-devices cache and applies the language through the app's
 * language manager, while Cancel rechecks the box for the stored language. The checkbox list is
 * rebuilt in onResume, and its order must match the indexes used in onPreferenceTreeClick and
 * LanguageViewModel.languageIndex.
 */
package hilt

import com.sylevex.R
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.google.android.material.dialog.MaterialAlertDialogBuilder

public class LanguageFragment : InjectedFragment() {
  private val viewModel: LanguageViewModel by viewModels<LanguageViewModel>()

  /**
   * Filled in onResume; a box's position in this list is its language index, and an entry stays
   * null when the screen lacks that key.
   */
  private val checkBoxes: ArrayList<CheckBoxPreference?> = arrayListOf<CheckBoxPreference?>()

  /**
   * Keys are resolved lazily because getString needs the fragment attached to a context.
   */
  private val englishPref: Lazy<String> = lazy { getString(R.string.pref_key_en_language) }

  private val frenchPref: Lazy<String> = lazy { getString(R.string.pref_key_fr_language) }

  private val germanPref: Lazy<String> = lazy { getString(R.string.pref_key_de_language) }

  private val japanesePref: Lazy<String> = lazy { getString(R.string.pref_key_ja_language) }

  private val portuguesePtPref: Lazy<String> = lazy {
    getString(R.string.key_pt_pt_language)
  }

  private val portugueseBrPref: Lazy<String> = lazy {
    getString(R.string.key_pt_br_language)
  }

  private val russianPref: Lazy<String> = lazy {
    getString(R.string.pref_key_ru_language)
  }

  private val spanishPref: Lazy<String> = lazy {
    getString(R.string.pref_key_es_language)
  }

  private val turkishPref: Lazy<String> = lazy {
    getString(R.string.pref_key_tr_language)
  }

  /**
   * Each branch checks the clicked box before asking, so the screen shows the choice while the
   * dialog is open; unknown keys go only to the superclass.
   */
  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    when (preference.key) {
      englishPref.value -> {
        updateCheckedState(0)
        confirmLanguage("en")
      }

      frenchPref.value -> {
        updateCheckedState(1)
        confirmLanguage("fr")
      }

      germanPref.value -> {
        updateCheckedState(2)
        confirmLanguage("de")
      }

      japanesePref.value -> {
        updateCheckedState(3)
        confirmLanguage("ja")
      }

      portuguesePtPref.value -> {
        updateCheckedState(4)
        confirmLanguage("pt-PT")
      }

      portugueseBrPref.value -> {
        updateCheckedState(5)
        confirmLanguage("pt-BR")
      }

      russianPref.value -> {
        updateCheckedState(6)
        confirmLanguage("ru")
      }

      spanishPref.value -> {
        updateCheckedState(7)
        confirmLanguage("es")
      }

      turkishPref.value -> {
        updateCheckedState(8)
        confirmLanguage("tr")
      }

      else -> return super.onPreferenceTreeClick(preference)
    }
    return super.onPreferenceTreeClick(preference)
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // The resource is loaded for every new instance, including after recreation.
    setPreferencesFromResource(R.xml.fragment_language, rootKey)
  }

  public fun confirmLanguage(locale: String) {
    // Choosing the current language needs no restart, so no dialog appears.
    if (locale == viewModel.settingsRepository.language) {
      return
    }
    activity?.let { _activity ->
      val confirmDialog: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(_activity)
      confirmDialog.setTitle(getString(R.string.dialog_restart_title))
      confirmDialog.setMessage(getString(R.string.dialog_restart_message))
      confirmDialog.setPositiveButton(getString(R.string.ok)) { _, _ ->
        viewModel.settingsRepository.language = locale
        viewModel.otherDevicesRepository.clearCache()
        com.sylevex.App.languageManager.setLanguage(requireContext(), _activity, locale)
      }
      confirmDialog.setNegativeButton(getString(R.string.cancel_text)) { _, _ ->
        updateCheckedState(viewModel.languageIndex())
      }
      // Not cancelable, so the dialog closes only through OK or Cancel, and Cancel is the path
      // that restores the boxes.
      confirmDialog.setCancelable(false)
      confirmDialog.create().show()
    }
  }

  /**
   * Checks the box at checkedIndex and unchecks the rest, counting null entries so positions stay
   * aligned; an index of 9 or more, which languageIndex can return, leaves every box unchecked.
   * Example: 2 checks German only.
   */
  public fun updateCheckedState(checkedIndex: Int) {
    var i = 0
    for (item in checkBoxes) {
      item?.isChecked = i == checkedIndex
      i++
    }
  }

  override fun onResume() {
    super.onResume()
    // Cleared first so each resume rebuilds the list instead of appending nine more entries.
    checkBoxes.clear()
    checkBoxes += findPreference<CheckBoxPreference>(englishPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(frenchPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(germanPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(japanesePref.value)
    checkBoxes += findPreference<CheckBoxPreference>(portuguesePtPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(portugueseBrPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(russianPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(spanishPref.value)
    checkBoxes += findPreference<CheckBoxPreference>(turkishPref.value)
    // Sets the boxes from the stored language each time the screen resumes.
    updateCheckedState(viewModel.languageIndex())
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Marks that state was saved before recreation.
    outState.putBoolean("flag_restore_state", true)
  }
}
