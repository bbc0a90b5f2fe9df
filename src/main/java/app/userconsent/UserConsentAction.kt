package app.userconsent

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sylevex.R

/** Opens the user-consent screen again for the link's action, with its message body. */
class UserConsentAction(val action: String, val body: String) : NavDirections {
    override val actionId: Int = R.id.userConsentFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("via", action)
            putString("body", body)
        }
}
