/*
 * Supplies the device list for SetUpDevicesActivity and opens links on request. A Load event
 * builds a fixed list of six OtherDevice entries from the URL and name-resource fields, each with
 * a drawable. It publishes that list as a Result.Success on the LiveData the activity observes. A
 * ShowMessage event passes its url to the activity carried in the event.
 */
package com.sylevex.ui.setupdevices

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsReporter
import app.base.BaseActivity
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.otherdevice.OtherDevicesRepository
import com.sylevex.core.model.OtherDevice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SetUpDevicesViewModel @Inject constructor(
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    otherDevicesRepository: OtherDevicesRepository,
    dispatcherProvider: CoroutinesDispatcherProvider
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    /**
     * devices exposes this same object, so every value set here reaches the activity's observer.
     */
    private val resultLiveData = MutableLiveData<Result<List<OtherDevice>>>()
    val devices = resultLiveData
    /**
     * Each URL is paired with the name resource on the next line; Load turns each pair into one
     * OtherDevice, in the order the fields are declared.
     */
    private val windowsUrl = "https://devices.example/windows/" // 1
    private val windowsNameRes = R.string.win
    val iosUrl = "https://devices.example/ios/" // 2
    private 	val iosNameRes = R.string.ios
    private val macosUrl = "https://devices.example/macos/" // 3
    private val macosNameRes = R.string.mac
    private val chromeUrl = "https://devices.example/chrome/" // 4
    val chromeNameRes = R.string.chrome
    val edgeUrl = "https://devices.example/microsoft-edge/"  // 5
    val edgeNameRes = R.string.edge
    val firefoxUrl = "https://devices.example/firefox/"  // 6
    val firefoxNameRes = R.string.firefox

    /**
     * Load rebuilds the list on every call, so sending it twice emits two separate but equal
     * lists, and the activity rebuilds its adapter each time.
     */
    fun onEvent(event: SetUpDevicesEvent) {
        // Only Load writes resultLiveData; ShowMessage leaves it untouched.
        when (event) {
            is SetUpDevicesEvent.Load -> {
                val list = mutableListOf<OtherDevice>()
                // The title and button texts are empty, and the URL goes in as the subtitle. The
                // last two positional arguments fill the drawable and name-resource parameters.
                val winDevice = OtherDevice(
                    titleText = "",
                    subtitleText = windowsUrl,
                    positiveText = "",
                    negativeText = "",
                    R.drawable.ic_windows2,
                    windowsNameRes
                )
                list.add(winDevice)
                val iosDevice = OtherDevice(
                    titleText = "",
                    subtitleText = iosUrl,
                    positiveText = "",
                    negativeText = "",
                    R.drawable.ic_apple,
                    iosNameRes
                )
                list.add(iosDevice)
                val macDevice = OtherDevice(
                    titleText = "",
                    subtitleText = macosUrl,
                    positiveText = "",
                    negativeText = "",
                    R.drawable.ic_macos,
                    macosNameRes
                )
                list.add(macDevice)
                val chromeDevice = OtherDevice(
                    titleText = "",
                    subtitleText = chromeUrl,
                    positiveText = "",
                    negativeText = "",
                    R.drawable.ic_chrome,
                    chromeNameRes
                )
                list.add(chromeDevice)
                val edgeDevice = OtherDevice(
                    titleText = "",
                    subtitleText = edgeUrl,
                    positiveText = "",
                    negativeText = "",
                    R.drawable.ic_edge,
                    edgeNameRes
                )
                list.add(edgeDevice)

                val firefoxDevice = OtherDevice(
                    titleText = "",
                    subtitleText = firefoxUrl,
                    positiveText = "",
                    negativeText = "",
                   R.drawable.ic_firefox,
                    firefoxNameRes
                )
                list.add(firefoxDevice)
                // setValue is synchronous and must run on the main thread. The emitted list holds
                // the Windows URL at index 0 through the Firefox URL at index 5, matching the
                // order the entries were added.
                resultLiveData.value = Result.Success(list)
            }
            is SetUpDevicesEvent.ShowMessage -> event.activity.openUrl(
                event.activity,
                event.url
            )
        }
    }
}
