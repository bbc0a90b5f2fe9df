package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.ViewModelProvider.Companion.VIEW_MODEL_KEY
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * Returns the view model kept in the [ViewModelStore] under a key, and creates it with the
 * [Factory] when the store holds no view model of the requested type.
 */
@Suppress("UNCHECKED_CAST")
class ViewModelProvider(
    val store: ViewModelStore,
    val factory: Factory,
    val extras: CreationExtras
) {

    /**
     * A stored model is reused only if it is an instance of modelClass; otherwise a new one is
     * created and replaces whatever the key held.
     */
    operator fun <T : ViewModel> get(modelClass: KClass<T>, key: String): T {
        var viewModel = store.map[key]
        if (modelClass.isInstance(viewModel)) {
            if (factory is OnRequeryFactory) {
                // An OnRequeryFactory is called back each time an existing model is handed out
                // again.
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        }

        val mutableExtras = MutableCreationExtras(extras)
        // The key is put into a copy of extras so the factory can read which key it is creating
        // for.
        mutableExtras[VIEW_MODEL_KEY] = key
        // Older factories may not implement the newer create methods
        viewModel = try {
            factory.create(modelClass, mutableExtras)
        } catch (e: AbstractMethodError) {
            // Each fallback runs only when the previous create overload is not implemented.
            try {
                factory.create(modelClass.java, mutableExtras)
            } catch (error: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }

        val oldViewModel = store.map.put(key, viewModel)
        // A model of another type under the same key is cleared after being replaced.
        oldViewModel?.clear()
        return viewModel
    }
}
