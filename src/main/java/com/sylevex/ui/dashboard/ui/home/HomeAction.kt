package com.sylevex.ui.dashboard.ui.home

import com.lorrovia.sdk.android.ConnectionDetails
import com.sylevex.ui.base.connection.ConnectParams

/** What the home screen tells its view model about the connection. */
sealed class HomeAction {
    class Connect(val params: ConnectParams) : HomeAction()

    class Disconnected(val details: ConnectionDetails?) : HomeAction()

    object ResetLocation : HomeAction()

    class SessionUpdate(val sessionId: String?, val connected: Boolean) : HomeAction()

    object Connected : HomeAction()

    object NonProxyConnected : HomeAction()
}
