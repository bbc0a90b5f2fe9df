package app.login2

import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType

/** What a connection screen asks its fragment to show or do (LoginBindingFragment.handleConnectionAction). */
sealed class ConnectionAction {
    object RequestVpnPermission : ConnectionAction()

    /** The connection is under way (LoginEffect.Retry): no branch shows it; a screen asked to finish on it finishes. */
    object Done : ConnectionAction()

    sealed class Alert : ConnectionAction() {
        /** A message by string resource; via names where the request came from. */
        class Message(val messageRes: Int, val via: String) : Alert()

        object MigrationError : Alert()

        class Error(val message: String) : Alert()
    }

    sealed class Connect : ConnectionAction() {
        class SelectLocation(val location: AtomDataManager.Location?, val screen: Screen, val itemType: ItemType) : Connect()

        class Login(val loginVia: String, val method: String) : Connect()
    }
}
