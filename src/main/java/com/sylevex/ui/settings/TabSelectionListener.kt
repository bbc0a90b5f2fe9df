/*
 * Repaints the backgrounds of the first two tabs in the settings tab strip whenever one of them is
 * selected, choosing each drawable by whether that tab's view holds focus. It reaches the tabs
 * through the activity's binding, so it must be attached only after binding is assigned, which
 * SettingsActivity does on TV. Selecting a tab at position 2 or higher leaves every background
 * unchanged.
 */
package com.sylevex.ui.settings

import com.google.android.material.tabs.TabLayout
import com.sylevex.R

/**
 * This listener only acts in onTabSelected. onTabReselected and onTabUnselected are left empty on purpose.
 */
class TabSelectionListener(private val activity: SettingsActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabSelected(tab: TabLayout.Tab) {
        // The selected tab 1 gets the focused drawable if its view has focus, otherwise the plain
        // one without a backdrop; tab 0 then gets one of the two unselected looks.
        if (tab.position == 1) {
            if ((activity.binding.mSecondView as TabLayout).getTabAt(tab.position)?.view?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).getTabAt(tab.position)?.view?.background =
                    activity.getDrawable(R.drawable.focused_tab_item_background)
            } else {
                (activity.binding.mSecondView as TabLayout).getTabAt(tab.position)?.view?.background =
                    activity.getDrawable(R.drawable.unfocused_without_back_tab)
            }

            // The unselected tab's look also depends on focus: a focused but unselected tab 0 gets
            // unfocused_tab_item, otherwise unfocused_tab.
            if ((activity.binding.mSecondView as TabLayout).getTabAt(0)?.view?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).getTabAt(0)
                    ?.view?.background = activity.getDrawable(R.drawable.unfocused_tab_item)
            } else {
                (activity.binding.mSecondView as TabLayout).getTabAt(0)
                    ?.view?.background = activity.getDrawable(R.drawable.unfocused_tab)
            }
        }
        // Same logic as the branch above, with the roles of tabs 0 and 1 swapped.
        if (tab.position == 0){
            if ((activity.binding.mSecondView as TabLayout).getTabAt(tab.position)?.view?.isFocused == true){
                (activity.binding.mSecondView as TabLayout).getTabAt(tab.position)?.view?.background =
                    activity.getDrawable(R.drawable.focused_tab_item_background)
            }else{
                (activity.binding.mSecondView as TabLayout).getTabAt(tab.position)
                    ?.view?.background = activity.getDrawable(R.drawable.unfocused_without_back_tab)
            }

            if ((activity.binding.mSecondView as TabLayout).getTabAt(1)?.view?.isFocused == true) {
                (activity.binding.mSecondView as TabLayout).getTabAt(1)
                    ?.view?.background = activity.getDrawable(R.drawable.unfocused_tab_item)
            } else {
                (activity.binding.mSecondView as TabLayout).getTabAt(1)
                    ?.view?.background = activity.getDrawable(R.drawable.unfocused_tab)
            }
        }
    }

}
