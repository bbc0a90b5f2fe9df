/*
 * Supplies the Android TV navigation menus: a three-item guest list (login, location, settings)
 * and a five-item logged-in list. No resource flag gates any entry, so both lists always have the
 * same size and order. Titles mostly come from TV-specific strings resolved through the Context
 * passed to each call.
 */
package com.sylevex.core.data.dashboard.navigation

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.core.model.navigation.NavigationModel

class NavigationDataSourceTV(private val mContext: Context) {

    fun getNavigationList(context: Context): List<NavigationModel> {
        val categories = java.util.ArrayList<NavigationModel>()

        categories.add(NavigationModel(R.drawable.ic_person, context.getString(R.string.navigation_item_login), NavigationActions.LOGIN))
        categories.add(NavigationModel(R.drawable.ic_location, context.getString(R.string.tv_location_title), NavigationActions.LOCATION))
        categories.add(NavigationModel(R.drawable.ic_settings, context.getString(R.string.tv_settings_title), NavigationActions.SETTINGS))

        return categories
    }


    /**
     * Compared with the phone list, the logged-in TV menu leaves out setup device and refer a
     * friend and places settings after support. Account details reuses the phone title string.
     */
    fun getNavigationListLoggedIn(context: Context): List<NavigationModel> {
        val categories = java.util.ArrayList<NavigationModel>()

        categories.add(NavigationModel(R.drawable.ic_location, context.getString(R.string.tv_location_title), NavigationActions.LOCATION))
        categories.add(NavigationModel(R.drawable.ic_profile_black, context.getString(R.string.account_details_navigation_item_title), NavigationActions.ACCOUNT_DETAILS))
        categories.add(NavigationModel(R.drawable.ic_contact_support, context.getString(R.string.tv_support_title), NavigationActions.SUPPORT))
        categories.add(NavigationModel(R.drawable.ic_settings, context.getString(R.string.tv_settings_title), NavigationActions.SETTINGS))
        categories.add(NavigationModel(R.drawable.ic_rate_us, context.getString(R.string.tv_rate_us_title), NavigationActions.RATE_US))

        return categories
    }
}
