package auth.login

import com.sylevex.core.api.Result
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.LoggedInUser

/** A remembered login's delayed finish: the user signed in with the VPN account named loginVia. */
class ShowResultRunnable(
    private val viewModel: LoginViewModel,
    private val result: Result.Success<AccountInfo>,
    private val user: LoggedInUser,
    private val loginVia: String,
) : Runnable {
    override fun run() {
        viewModel.handleLoginSuccess(result, user.createLoggedInUserForVpnAccount(loginVia), loginVia, false)
    }
}
