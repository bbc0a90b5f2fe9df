package notification

import com.sylevex.R
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.NotificationsViewModel
import app.sync.SyncLock

class NotificationCenterFragment : Fragment() {
    private val viewModel: NotificationCenterViewModel by viewModels()
    // The activity loads the notifications and acts on the result of the one tapped.
    private val notificationsViewModel: NotificationsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_notification_center, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waits until no other thread holds SyncLock.LOCK; the body is empty, so nothing
        // runs while holding it.
        synchronized(SyncLock.LOCK) {}
        val adapter = NotificationCenterAdapter(notificationsViewModel::openNotification)
        view.findViewById<RecyclerView>(R.id.notification_list)!!.adapter = adapter
        notificationsViewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            adapter.items = notifications
            adapter.notifyDataSetChanged()
        }
    }
}
