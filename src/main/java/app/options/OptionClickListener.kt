package app.options

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sylevex.R
import com.sylevex.ui.locations.ui.LocationsFragment

/** The sort dialog's "by ping" choice (kind 7): sorts the locations by ping and closes the dialog. */
class OptionClickListener(
    @JvmField val target: LocationsFragment,
    @JvmField val kind: Int,
    @JvmField val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.sortType = target.sortTypeFromTitle(target.getString(R.string.ping))
        target.viewModel.sortLocations(target.sortType)
        // 1 is the value the sort dialog maps to byPing.
        target.sortCheckedItem = 1
        dialog.dismiss()
    }
}
