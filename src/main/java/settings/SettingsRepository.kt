package settings

import android.content.Context
import app.storage.PlainStorage
import java.util.Locale

/** The user's settings kept in the app's plain preferences: the chosen language (a language tag, empty for the device's). */
class SettingsRepository(val context: Context, @JvmField val storage: PlainStorage) {
    var language: String
        get() = storage.getString("key_current_language", "")
        set(value) = storage.setString("key_current_language", value)

    fun currentLanguage(): String = language

    fun languageTag(): String = language

    fun isConfigured(): Boolean = language.isNotEmpty()

    fun applyLanguage(language: String) {
        if (language.isNotEmpty()) Locale.setDefault(Locale.forLanguageTag(language))
    }
}
