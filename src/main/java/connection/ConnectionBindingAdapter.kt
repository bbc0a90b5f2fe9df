package connection

import android.widget.TextView
import com.sylevex.core.model.ConnectionInfo
import com.sylevex.core.model.DetailInfoType

/** The value text of a connection detail row (row_connection_detail): a toggle reads On or Off. */
object ConnectionBindingAdapter {
    @JvmStatic
    fun bindConnectionInfo(view: TextView, info: ConnectionInfo?) {
        info ?: return
        view.text = if (info.type == DetailInfoType.Toggle) (if (info.isEnabled) "On" else "Off") else info.value
    }
}
