/*
 * Exposes the AppStateStore to fragments through a ViewModel.
 */
package settingsui

import androidx.lifecycle.ViewModel
import app.storage.AppStateStore

class StorageViewModel(val storage: AppStateStore) : ViewModel()
