/*
 * Drives a device-login screen. It fetches a login URL from a Retrofit service. When the view
 * model's faLoginResult emits, it shows the URL, a one-time code and a QR image, then polls with
 * LoginPollTask every five seconds. Request results reach the fragment through LoginResponseAction
 * and AtomTask, each posted with runOnUiThread. A local broadcast receiver, registered only
 * between onStart and onStop, shows a non-cancelable error dialog when a broadcast lacks a
 * DeviceAuthorizeResponse extra. onStop stops both the fragment timer and the view model's
 * pollTimer, and navigateToDashboard replaces the whole task with DashboardActivity.
 */
package com.sylevex.ui.auth.faLogin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.gson.Gson
import com.sylevex.R
import com.sylevex.core.atom.AtomTask
import com.sylevex.core.model.DeviceAuthorizeResponse
import app.databinding.ProgressTextBindingBase
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.util.Response.Body
import app.auth.LoginServiceApi
import app.auth.AppUtils.createQrCodeBitmap
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.login.BaseBindingHiltFragment
import app.login.FALoginFragmentArgs
import app.login.LoginPollTask
import app.login.LoginResponseAction
import com.lorrovia.sdk.android.network.ApiInterceptor
import app.protocol.settings.ProtocolViewModel
import app.onboarding.OnboardingViewModel
import app.util.toggleVisibility
import app.util.runOnUiThread
import auth.login.LoginViewModel
import java.util.Timer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FALoginFragment :
    BaseBindingHiltFragment<ProgressTextBindingBase>(ProgressTextBindingBase::inflate) {
    val authViewModel: LoginViewModel by viewModels()
    @JvmField val sessionViewModel = viewModels<ProtocolViewModel>()
    @JvmField val deviceViewModel = viewModels<OnboardingViewModel>()
    private var loginSource = "login"

    private var deviceAuthorizeResponse = DeviceAuthorizeResponse()
    @JvmField var timer = Timer()
    /**
     * A DeviceAuthorizeResponse parcelled under the extra key is taken as it is. A null intent or
     * a missing extra leads instead to the error dialog, built from the intent's message extra.
     */
    private val onDeviceAuthorizedBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val authorizeResponse =
                intent?.getParcelableExtra<DeviceAuthorizeResponse>("EXTRA_DEVICE_AUTHORIZE_BROADCAST")
                    ?: run {
                        val code = intent?.getIntExtra("code", -1)
                        val message =
                            intent?.getStringExtra("message") ?: ""
                        showErrorDialog(message)
                    }
        }
    }

    override fun onStart() {
        // This registration is paired with the unregister call in onStop, so broadcasts sent while
        // the fragment is stopped are not delivered to it.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(onDeviceAuthorizedBroadcast,
                IntentFilter("DEVICE_AUTHORIZE_BROADCAST_INTENT_FILTER")
            )
        super.onStart()
    }

    override fun onStop() {
        // A cancelled Timer accepts no new tasks, so a fresh one takes its place for the polling
        // that the login result starts again when the fragment comes back.
        timer.purge()
        timer.cancel()
        timer = Timer()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(onDeviceAuthorizedBroadcast)
        // The view model's poll timer is stopped too, so its polling does not go on while the
        // fragment is stopped.
        authViewModel.pollTimer.purge()
        authViewModel.pollTimer.cancel()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request runs off the main thread, and both the result and the error go through
        // runOnUiThread.
        viewLifecycleOwner.lifecycleScope.launch {
            requireContext()
            val interceptor = ApiInterceptor()
            val authApi = Retrofit.Builder()
                .baseUrl(LoginServiceApi.baseUrl("https://api.vpnservice.example"))
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(OkHttpClient.Builder().addInterceptor(interceptor).build())
                .build()
                .create(LoginServiceApi::class.java)
            try {
                val response = withContext(Dispatchers.IO) { authApi.fetchAndroidLoginUrl("android") }
                runOnUiThread(LoginResponseAction(response, this@FALoginFragment))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                runOnUiThread(AtomTask(e, 1, this@FALoginFragment))
            }
        }
        // When arguments exist, their source replaces the default "login". The observer is tied to
        // the view lifecycle, so it is removed together with the view.
        lifecycleScope.launch {
            loginSource = arguments?.let {
                FALoginFragmentArgs.fromBundle(it).source
            } ?: loginSource

            authViewModel.faLoginResult.observe(viewLifecycleOwner) { body ->
                showAuthorizationQr(body)
            }
        }
    }

    companion object {
        /**
         * The one-time URL adds realm, device type and the saved language (default "en") to the
         * url; for url U and language "de" it becomes
         * U?realm=ExampleApp&device_type=android&locale=de. A null body or url leaves both texts
         * as "-" and skips the QR image and the polling. The title shows the bare url, while the
         * QR encodes the extended one.
         */
        @JvmStatic fun FALoginFragment.showAuthorizationQr(body: Body?) {
            val currentLanguage =
                authViewModel.preferences.getString("key_current_language", "en")
            val oneTimeUrl =
                body?.url?.let { "$it?realm=ExampleApp&device_type=android&locale=$currentLanguage" }
            binding?.apply {
                this@showAuthorizationQr.binding?.mProgressBar?.toggleVisibility(false)
                mTitleView?.text = if (!oneTimeUrl.isNullOrEmpty()) body?.url.toString() else "-"
                mSubtitleView?.text =
                    if (!oneTimeUrl.isNullOrEmpty()) body?.otp_code.toString() else "-"
                if (!oneTimeUrl.isNullOrEmpty()) {
                    mIconView?.let {
                        Glide
                            .with(this@showAuthorizationQr)
                            .load(createQrCodeBitmap(oneTimeUrl))
                            .transition(DrawableTransitionOptions.withCrossFade(12))
                            .into(it)
                    }
                    // The first poll runs after 1 ms, then repeats with a 5000 ms fixed delay.
                    // Each non-empty result adds another task to the same timer. Scheduling needs
                    // a timer that has not been cancelled, which is why onStop puts a fresh one in
                    // place.
                    timer.schedule(
                        LoginPollTask(this@showAuthorizationQr, body?.hash),
                        1L, 5000L
                    )
                }
            }
        }


        @JvmStatic fun FALoginFragment.navigateToDashboard() {
            startActivity(Intent(activity, DashboardActivity::class.java).apply {
                // This runs inside apply while the intent is built, so the setting is stored
                // before DashboardActivity starts.
                authViewModel.repository.settings.shouldUpdateDeviceData(true)
                // NEW_TASK combined with CLEAR_TASK clears the current task, so DashboardActivity
                // becomes its root and Back does not return to the login screen.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            })
            activity?.finish()
        }

        @JvmStatic fun FALoginFragment.showErrorDialog(errorMsg: String) {
            (activity as Context).let {
                val dialogBuilder = MaterialAlertDialogBuilder(it)
                with(dialogBuilder) {
                    setTitle(R.string.app_name)
                    setMessage(errorMsg)
                    setCancelable(false)
                    // The dialog is not cancelable, so this button is the only way to close it.
                    setNegativeButton(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    create().show()
                }
            }
        }
    }
}
