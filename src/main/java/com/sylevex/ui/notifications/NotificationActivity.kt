/*
 * Hosts the notification center screen. onCreate inflates and binds the layout, then, inside
 * lifecycleScope, shows it, sets a toolbar with an up arrow and places NotificationCenterFragment
 * in fragment_container. It also starts observing the view model's notificationResult, briefly
 * takes SyncLock.LOCK, and starts loadNotifications. handleNotificationResult turns each emitted
 * result into an action: opening a URL, showing a member-area message, opening a screen or
 * returning to DashboardActivity.
 */
package com.sylevex.ui.notifications

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.di.notifications.NotificationInjectable
import base.NotificationsViewModel
import com.sylevex.R
import app.databinding.ConstraintRootView
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.dashboard.NotificationResult
import kotlinx.coroutines.launch
import notification.NotificationCenterFragment
import app.sync.SyncLock

class NotificationActivity : NotificationInjectable() {

    private lateinit var binding: ConstraintRootView
    private val viewModel: NotificationsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and without attaching, and binding.root becomes
        // the content view only inside the coroutine below.
        binding = ConstraintRootView.bind(layoutInflater.inflate(R.layout.activity_notification, null, false))
        lifecycleScope.launch {
            setContentView(binding.root)
            val toolbar: Toolbar? = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, NotificationCenterFragment())
                .commit()
            // With the activity as lifecycle owner, results reach handleNotificationResult only
            // while it is started, and the observer is dropped on destroy.
            viewModel.notificationResult.observe(
                this@NotificationActivity,
                this@NotificationActivity::handleNotificationResult
            )
            // Waits until the shared lock is free.
            synchronized(SyncLock.LOCK) {
            }
            // The load runs on the view model's io dispatcher in viewModelScope, not
            // lifecycleScope, so it stays off the main thread and is tied to the view model.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                viewModel.loadNotifications()
            }
        }
    }

    override fun onResume() {
        // The view model is assigned before super.onResume, so base-class code that runs there
        // already sees this screen's view model.
        sessionManager = viewModel
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate arrives here as android.R.id.home.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Waits until the shared lock is free.
        synchronized(SyncLock.LOCK) {
        }
    }

    private fun handleNotificationResult(result: NotificationResult) {
        when (result) {
            is NotificationResult.OpenUrl -> openUrl(this, result.url)
            is NotificationResult.MemberArea -> showSlugMessage(result.slug, result.via)
            is NotificationResult.Close -> {
                val intent = Intent(this, DashboardActivity::class.java).apply {
                    // CLEAR_TOP removes any activities above an existing DashboardActivity in the
                    // task and brings it forward.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("key_quick_vpn_connect", "Notification")
                }
                startActivity(intent)
            }
            is NotificationResult.OpenScreen -> openScreen(result.screen)
        }
    }
}
