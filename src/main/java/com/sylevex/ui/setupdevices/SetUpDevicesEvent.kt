package com.sylevex.ui.setupdevices

import app.base.BaseActivity

/** What the set-up-devices screen tells its view model. */
sealed class SetUpDevicesEvent {
    object Load : SetUpDevicesEvent()

    /** Opens url from activity; both are set before the event is sent. */
    class ShowMessage : SetUpDevicesEvent() {
        lateinit var activity: BaseActivity
        var url: String = ""
    }
}
