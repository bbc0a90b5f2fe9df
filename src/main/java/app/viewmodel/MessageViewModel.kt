/*
 * Holds one mutable, observable string message for screens to set and watch.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MessageViewModel : ViewModel() {
    val message: MutableLiveData<String> = MutableLiveData()
}
