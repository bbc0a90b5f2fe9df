package app.account

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sylevex.R
import com.sylevex.ui.locations.ui.LocationsFragment

/** The sort dialog's "by name" choice (kind 2): sorts the locations alphabetically and closes the dialog. */
class SelectionClickListener(
    @JvmField val target: LocationsFragment,
    @JvmField val kind: Int,
    @JvmField val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        target.sortType = target.sortTypeFromTitle(target.getString(R.string.alphabetically))
        target.viewModel.sortLocations(target.sortType)
        // 0 is the value the sort dialog maps to byName.
        target.sortCheckedItem = 0
        dialog.dismiss()
    }
}
