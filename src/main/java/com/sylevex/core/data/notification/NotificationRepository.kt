/*
 * Wraps a remote data source in cold flows that first emit Loading and then the call's result, or
 * an Error when the call throws, for push-token registration and for deleting or marking
 * notifications read. Identity comes from the session's logged-in user or from a stored customer
 * id, and is read each time a flow is collected, not when it is created. Separately, it picks a
 * random, locally built banner for the dashboard, choosing from a larger set once a user has
 * registered.
 */
package com.sylevex.core.data.notification

import android.content.Context
import app.session.UserSessionManager
import app.storage.Storage
import com.sylevex.core.R
import com.sylevex.core.api.Result
import com.sylevex.core.model.NotificationData
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class NotificationRepository(
  val context: Context,
  val userManager: UserSessionManager,
  private val remoteDataSource: NotificationRemoteDataSource,
  private val storage: Storage,
) {
  /**
   * Nothing runs until the flow is collected. With no logged-in user, both username and uuid fall
   * back to "" and the request is still sent.
   */
  suspend fun registerPushToken(pushToken: String): Flow<Result<Any?>> {
    return flow {
      try {
        emit(Result.Loading)
        val username = userManager.getLoggedInUser()?.vpnCredentials?.username ?: ""
        val uuid = userManager.getLoggedInUser()?.uuid ?: ""
        // The session manager is queried twice, once for each field, so a user change between the
        // two calls could mix values.
        emit(remoteDataSource.registerPushToken(username, uuid, pushToken))
      } catch (e: Exception) {
        emit(Result.Error(e))
      }
    }
  }

  suspend fun createFcmToken(fcmToken: String): Flow<Result<Any?>> {
    return flow {
      try {
        emit(Result.Loading)
        // A missing "customer_id" key yields "", which is passed to the remote call unchanged. The
        // same holds for update and delete.
        val customerId = storage.getString("customer_id", "")
        emit(remoteDataSource.createFcmPushToken(fcmToken, customerId))
      } catch (e: Exception) {
        emit(Result.Error(e))
      }
    }
  }

  suspend fun updateFcmToken(fcmToken: String): Flow<Result<Any?>> {
    return flow {
      try {
        emit(Result.Loading)
        val customerId = storage.getString("customer_id", "")
        emit(remoteDataSource.updateFcmPushToken(fcmToken, customerId))
      } catch (e: Exception) {
        emit(Result.Error(e))
      }
    }
  }

  suspend fun deleteFcmToken(): Flow<Result<Any?>> {
    return flow {
      try {
        emit(Result.Loading)
        val customerId = storage.getString("customer_id", "")
        emit(remoteDataSource.deleteFcmPushToken(customerId))
      } catch (e: Exception) {
        emit(Result.Error(e))
      }
    }
  }

  // No-op: the callback is never invoked.
  suspend fun registerFirestoreForNotificationCenter(callback: () -> Unit) {
  }

  /**
   * This is not suspend, unlike the token methods. Any upstream exception is replaced by
   * IOException("Unable to parse"), so the real cause is not passed on to collectors.
   */
  fun deleteNotification(username: String, uuid: String, notificationId: String): Flow<Result<Any?>> {
    return flow {
      emit(Result.Loading)
      emit(remoteDataSource.deleteNotification(username, uuid, notificationId))
    }.catch {
      emit(Result.Error(IOException("Unable to parse")))
    }
  }

  /**
   * This works the same way as deleteNotification: Loading, then the remote result, and any throw
   * becomes the same generic parse error.
   */
  fun markNotificationAsRead(username: String, uuid: String, notificationId: String): Flow<Result<Any?>> {
    return flow {
      emit(Result.Loading)
      emit(remoteDataSource.markNotificationAsRead(username, uuid, notificationId))
    }.catch {
      emit(Result.Error(IOException("Unable to parse")))
    }
  }

  /**
   * Each call draws uniformly from the list. A registered user gets one of four banners, each with
   * a 1/4 chance; others get onboarding or setup devices, each with a 1/2 chance. Setup devices is
   * the only banner in both lists.
   */
  fun getDashboardNotification(): NotificationData? {
    return if (userManager.hasRegisteredUser()) {
      listOf(
        switchProtocolNotification(),
        setupDevicesNotification(),
        locationsNotification(),
        splitTunnelingNotification()
      ).random()
    } else {
      listOf(
        onBoardingNotification(),
        setupDevicesNotification()
      ).random()
    }
  }

  private fun setupDevicesNotification(): NotificationData? {
    // Strings are resolved through the context on every call, so they follow its current
    // resources.
    val title = context.getString(R.string.setup_devices)
    val body = context.getString(R.string.setup_devices_body)
    // destination alone tells these local banners apart.
    return NotificationData(
      title = title,
      action = "open-screen",
      destination = "setup-devices",
      type = "banner",
      origin = "local",
      category = "primary",
      body = body
    )
  }

  /**
   * This is offered only when hasRegisteredUser() is false.
   */
  private fun onBoardingNotification(): NotificationData? {
    val title = context.getString(R.string.onboarding)
    val body = context.getString(R.string.onboarding_body)
    return NotificationData(
      title = title,
      action = "open-screen",
      destination = "on-boarding",
      type = "banner",
      origin = "local",
      category = "primary",
      body = body
    )
  }

  /**
   * This and the split-tunneling and protocol banners appear only for registered users.
   */
  private fun locationsNotification(): NotificationData? {
    val title = context.getString(R.string.locations)
    val body = context.getString(R.string.choose_from_20_locations)
    return NotificationData(
      title = title,
      action = "open-screen",
      destination = "locations",
      type = "banner",
      origin = "local",
      category = "primary",
      body = body
    )
  }

  private fun splitTunnelingNotification(): NotificationData? {
    val title = context.getString(R.string.split_tunneling)
    val body = context.getString(R.string.choose_your_apps_to_be_protected)
    return NotificationData(
      title = title,
      action = "open-screen",
      destination = "split-tunneling",
      type = "banner",
      origin = "local",
      category = "primary",
      body = body
    )
  }

  /**
   * The destination here is "protocol-screen", not a name derived from the title, so any screen
   * router must match this exact value.
   */
  private fun switchProtocolNotification(): NotificationData? {
    val title = context.getString(R.string.switch_protocols)
    val body = context.getString(R.string.change_vpn_protocols_if_you_get_disconnected)
    return NotificationData(
      title = title,
      action = "open-screen",
      destination = "protocol-screen",
      type = "banner",
      origin = "local",
      category = "primary",
      body = body
    )
  }
}
