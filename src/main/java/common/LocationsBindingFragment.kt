package common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.login2.ConnectionAction
import app.login2.ConnectionViewModel
import app.login2.LoginBindingFragment
import app.login2.LoginEffect

/**
 * What the three location screens (locations, cities, search) share under their Hilt bases: the
 * binding under the name their observers read, and the connection's view states handed to the
 * login base.
 */
abstract class LocationsBindingFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : LoginBindingFragment<VB>(inflate) {

    /** The binding while the view exists. */
    val viewBinding: VB? get() = binding

    /** The connection's view state, shown as the base's connection actions (Retry shows nothing: the screen finishes when asked to). */
    fun handleEffect(effect: LoginEffect?, connectionViewModel: ConnectionViewModel, finishOnDone: Boolean) {
        val action = when (effect) {
            is LoginEffect.Dismissed -> ConnectionAction.RequestVpnPermission
            is LoginEffect.LogoutEffect.ConnectionError -> ConnectionAction.Alert.Message(effect.errorId, effect.via)
            is LoginEffect.LogoutEffect.LogoutOnFailure -> ConnectionAction.Alert.Error(effect.reason)
            is LoginEffect.LogoutEffect.Ignored -> ConnectionAction.Alert.MigrationError
            is LoginEffect.MigrationEffect.AskForMigration -> ConnectionAction.Connect.Login(effect.loginVia, effect.loginMethod)
            is LoginEffect.MigrationEffect.ChangeOfConditions ->
                ConnectionAction.Connect.SelectLocation(effect.location, effect.selectedScreen, effect.via)
            is LoginEffect.Retry -> ConnectionAction.Done
            else -> return
        }
        handleConnectionAction(action, connectionViewModel, finishOnDone)
    }

    fun handleLocationEffect(effect: LoginEffect?, connectionViewModel: ConnectionViewModel, finishOnDone: Boolean) =
        handleEffect(effect, connectionViewModel, finishOnDone)
}
