/*
 * Returns a color for kinds 0 and 1, or null without a context; every other kind returns Unit
 * after an optional UI-mode lookup.
 */
package app.home.actions

import android.app.UiModeManager
import android.content.Context
import com.sylevex.ui.dashboard.ui.home.HomeFragment

class ThemeColorProvider(
    val fragment: HomeFragment,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragment.context?.getColor(2131099875)
            1 -> fragment.context?.getColor(2131099791)
            else -> {
                if (fragment.activity != null && fragment.isRecentShown) {
                    (fragment.requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType
                }
                Unit
            }
        }
    }
}
