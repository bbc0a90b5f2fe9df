package com.sylevex.ui.settings

import com.google.android.material.tabs.TabLayout
import com.sylevex.R

/**
 * This listener only acts in c(). a() and b() are left empty on purpose.
 */
class TabSelectionListener(private val activity: SettingsActivity) : TabLayout.d_2 {
    override fun a(tab: TabLayout.g_2) {}
    override fun b(tab: TabLayout.g_2) {}
    override fun c(tab: TabLayout.g_2) {
        // Tab 1 gets the focused background when it has focus, otherwise the no-back variant. The
        // other tab is restyled at the same time so the two never both look selected.
        if (tab.c == 1) {
            if ((activity.binding.mSecondView as TabLayout).g(tab.c)?.f?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).g(tab.c)?.f?.background =
                    activity.getDrawable(R.drawable.focused_tab_item_background)
            } else {
                (activity.binding.mSecondView as TabLayout).g(tab.c)?.f?.background =
                    activity.getDrawable(R.drawable.unfocused_without_back_tab)
            }

            if ((activity.binding.mSecondView as TabLayout).g(0)?.f?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).g(0)
                    ?.f?.background = activity.getDrawable(R.drawable.unfocused_tab_item)
            } else {
                (activity.binding.mSecondView as TabLayout).g(0)
                    ?.f?.background = activity.getDrawable(R.drawable.unfocused_tab)
            }
        }
        // This mirrors the block above for tab 0, with tab 1 as the partner. Any tab.c other than
        // 0 or 1 changes no backgrounds.
        if (tab.c == 0){
            if ((activity.binding.mSecondView as TabLayout).g(tab.c)?.f?.isFocused == true){
                (activity.binding.mSecondView as TabLayout).g(tab.c)?.f?.background =
                    activity.getDrawable(R.drawable.focused_tab_item_background)
            }else{
                (activity.binding.mSecondView as TabLayout).g(tab.c)
                    ?.f?.background = activity.getDrawable(R.drawable.unfocused_without_back_tab)
            }

            if ((activity.binding.mSecondView as TabLayout).g(1)?.f?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).g(1)
                    ?.f?.background = activity.getDrawable(R.drawable.unfocused_tab_item)
            } else {
                (activity.binding.mSecondView as TabLayout).g(1)
                    ?.f?.background = activity.getDrawable(R.drawable.unfocused_tab)
            }
        }
    }

}
