/*
 * Builds the phone navigation menus as lists of NavigationModel entries, each made of an icon, a
 * localized title and an action. There is one list for guests and one for logged-in users. Most
 * entries are gated by a boolean resource read through the given Context, so resource overrides
 * can switch items on or off without code changes. Entries appear in the order they are added, and
 * each call builds a new list.
 */
package com.sylevex.core.data.dashboard.navigation

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.core.model.navigation.NavigationModel

class NavigationDataSource {

    /**
     * In the guest menu, LOGIN always comes first and SETUP_DEVICE always comes last. LOCATION and
     * SETTINGS sit between them only when their flags are true, so the list holds two to four
     * items.
     */
    fun getNavigationList(context: Context): List<NavigationModel> {

        val list = ArrayList<NavigationModel>()
        list.add(NavigationModel(R.drawable.ic_person, context.getString(R.string.navigation_item_login), NavigationActions.LOGIN))
        // The show_locations_fragment and show_settings_fragment flags are also read by the
        // logged-in list, so changing one of these resources affects both menus.
        if (context.resources.getBoolean(R.bool.show_locations_fragment)){
            list.add(NavigationModel(R.drawable.ic_location, context.getString(R.string.location_nav_item_title), NavigationActions.LOCATION))
        }
        if (context.resources.getBoolean(R.bool.show_settings_fragment)){
            list.add(NavigationModel(R.drawable.ic_settings, context.getString(R.string.settings_navigation_item_title), NavigationActions.SETTINGS))
        }
        // Unlike in the logged-in list, setup device is added here without a flag, and its title
        // comes from setup_device_nav_item_title rather than setup_device_navigation_item_title.
        list.add(NavigationModel(R.drawable.ic_wifi, context.getString(R.string.setup_device_nav_item_title), NavigationActions.SETUP_DEVICE))

        return list
    }


    /**
     * Every item in the logged-in menu is optional, so with all seven flags false this returns an
     * empty list. There is no LOGIN entry. The fixed order is location, account details, settings,
     * setup device, support, rate us, then refer a friend.
     */
    fun getNavigationListLoggedIn(context: Context): List<NavigationModel> {

        val list = ArrayList<NavigationModel>()
        if (context.resources.getBoolean(R.bool.show_locations_fragment)){
            list.add(NavigationModel(R.drawable.ic_location, context.getString(R.string.location_nav_item_title), NavigationActions.LOCATION))
        }
        if (context.resources.getBoolean(R.bool.show_account_details_navigation_item)){
            list.add(NavigationModel(R.drawable.ic_profile_black, context.getString(R.string.account_details_navigation_item_title), NavigationActions.ACCOUNT_DETAILS))
        }
        if (context.resources.getBoolean(R.bool.show_settings_fragment)){
            list.add(NavigationModel(R.drawable.ic_settings, context.getString(R.string.settings_navigation_item_title), NavigationActions.SETTINGS))
        }
        if (context.resources.getBoolean(R.bool.show_setup_device_navigation_item)){
            list.add(NavigationModel(R.drawable.ic_wifi, context.getString(R.string.setup_device_navigation_item_title), NavigationActions.SETUP_DEVICE))
        }
        if (context.resources.getBoolean(R.bool.show_support_navigation_item)){
            list.add(NavigationModel(R.drawable.ic_contact_support, context.getString(R.string.support_navigation_item_title), NavigationActions.SUPPORT))
        }
        if (context.resources.getBoolean(R.bool.show_rate_us_navigation_item)){
            list.add(NavigationModel(R.drawable.ic_rate_us, context.getString(R.string.rate_us_navigation_item_title), NavigationActions.RATE_US))
        }
        if (context.resources.getBoolean(R.bool.show_refer_a_friend_navigation_item)){
            list.add(NavigationModel(R.drawable.ic_refer_a_friend, context.getString(R.string.refer_a_friend_navigation_item_title), NavigationActions.REFER_A_FRIEND))
        }
        return list
    }
}
