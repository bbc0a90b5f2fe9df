package notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sync.SyncLock
import com.sylevex.core.model.NotificationData

class NotificationCenterViewModel : ViewModel() {
    private val _notifications = MutableLiveData<List<NotificationData>>()

    init {
        // Waits for SyncLock.LOCK to be free; the body is empty.
        synchronized(SyncLock.LOCK) {}
    }

    override fun onCleared() {
        synchronized(SyncLock.LOCK) {}
    }
}
