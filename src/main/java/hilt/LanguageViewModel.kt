/*
 * Gives LanguageFragment the settings and other-devices repositories and maps the stored language
 * code to its checkbox index, with unknown codes falling back to 0, the English position.
 */
package hilt

import androidx.lifecycle.ViewModel
import settings.SettingsRepository
import com.sylevex.core.data.otherdevice.OtherDevicesRepository

public class LanguageViewModel(
  public val settingsRepository: SettingsRepository,
  public val otherDevicesRepository: OtherDevicesRepository,
) : ViewModel() {
  public fun languageIndex(): Int = when (settingsRepository.language) {
    "en"-> 0
    "fr"-> 1
    "de"-> 2
    "ja"-> 3
    "pt-PT"-> 4
    "pt-BR"-> 5
    "ru"-> 6
    "es"-> 7
    "tr"-> 8
    "it"-> 9
    "nl"-> 10
    "ko"-> 11
    "zh"-> 12
    else-> 0

  }
}
