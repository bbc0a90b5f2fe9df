package notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import notification.core.NotificationLock

class NotificationCenterViewModel : ViewModel() {
    private val _notifications = MutableLiveData<List<Notification>>()

    init {
        // Waits for NotificationLock.lock to be free; the body is empty.
        synchronized(NotificationLock.lock) {}
    }

    override fun onCleared() {
        synchronized(NotificationLock.lock) {}
    }
}
