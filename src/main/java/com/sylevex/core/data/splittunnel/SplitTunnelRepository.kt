/*
 * Keeps two per-mode lists of installed internet-capable apps for split-tunnel selection, each
 * split into a Selected and an AllApps section. The allowed flag picks the mode: it chooses either
 * the allowed-apps or the skipped-apps sections, and which stored list is read and written.
 * getInventory must be collected first, because it builds both sections from storage once and
 * caches them. toggleSelectedApp then moves an app between the sections and writes the new
 * selected list to storage. Apps are matched by label, not package name.
 */
package com.sylevex.core.data.splittunnel

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.storage.AppStateStore
import com.sylevex.core.api.Result
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.data.inventory.Section
import com.sylevex.core.model.AppInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SplitTunnelRepository(
    private val context: Context,
    private val storage: AppStateStore
) {

    /**
     * Cached sections for each mode, filled once by getInventory in Selected then AllApps order
     * and emptied only by clearTunnelPreferences.
     */
    private val skippedAppsSectionList = ArrayList<Section<AppInfo>>()
    private val allowedAppsSectionList = ArrayList<Section<AppInfo>>()
    /**
     * Cache of scanned apps; if no app qualifies it stays empty, so every later call rescans the
     * package manager.
     */
    private val installedApp = ArrayList<AppInfo>()

    private fun addSelected(appInfo: AppInfo, allowed: Boolean) = if (allowed) {
        addSelected(appInfo, allowedAppsSectionList, allowed)
    } else {
        addSelected(appInfo, skippedAppsSectionList, allowed)
    }


    private fun filter(selected: Boolean, allowed: Boolean): ArrayList<AppInfo> {
        // Only labels are compared, so two apps sharing a label both count as selected; the
        // allowed mode checks splitApps, the other checks allowedApps.
        val toCheck = if (allowed) storage.splitApps.map { it.label } else storage.allowedApps.map { it.label }
        val apps = ArrayList<AppInfo>()
        getInstalledAppsList().forEach {
            if (selected) {
                if (toCheck.contains(it.label)) {
                    // New AppInfo objects are built here, so section items don't share selection
                    // state with the cached installed list.
                    apps.add(AppInfo(it.label, it.packageName, true))
                }

            } else {
                if (!toCheck.contains(it.label)) {
                    apps.add(AppInfo(it.label, it.packageName))
                }
            }
        }
        return apps
    }

    internal fun getNonSelectedApps(allowed: Boolean) = Section(
        ItemType.AllApps.toString(),
        ItemType.AllApps,
        filter(false, allowed)
    )

    internal fun getSelectedApps(allowed: Boolean) = Section(
        ItemType.Selected.toString(),
        ItemType.Selected,
        filter(true, allowed)
    )

    private fun removeSelected(appInfo: AppInfo, allowed: Boolean) {
        if (allowed) {
            removeSelected(appInfo, allowedAppsSectionList, allowed)
        } else {
            removeSelected(appInfo, skippedAppsSectionList, allowed)
        }
    }

    private fun saveList(allowed: Boolean, apps: ArrayList<AppInfo>) {
        if (allowed) {
            storage.splitApps = apps
        } else {
            storage.setAppList(apps)
        }

    }

    fun clearTunnelPreferences() {
        skippedAppsSectionList.clear()
        allowedAppsSectionList.clear()
        // Emptying the section caches makes the next getInventory rebuild from the now-empty
        // stored lists; the installed-app cache is kept.
        storage.splitApps = arrayListOf()
        storage.setAppList(arrayListOf())
    }

    fun getInstalledAppsList(): ArrayList<AppInfo> {
        if (installedApp.isNotEmpty()) {
            return installedApp
        }
        val exceptApps = ArrayList<ApplicationInfo>()
        val apps = ArrayList<AppInfo>()
        val pm = context.packageManager
        val installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        // Stays 0 if the android package can't be found, and the uid check below then excludes uid
        // 0.
        var uid = 0
        try {
            val android = pm.getApplicationInfo("android", PackageManager.GET_META_DATA)
            uid = android.uid
            exceptApps.add(android)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Only launchable apps with internet permission, excluding the system uid and this app itself
        installedApps.forEach {
            if (pm.checkPermission(Manifest.permission.INTERNET, it.packageName) == PackageManager.PERMISSION_GRANTED
                && it.uid != uid
                && !it.packageName.equals(context.packageName, ignoreCase = true)
                && context.packageManager.getLaunchIntentForPackage(it.packageName) != null
            ) {
                apps.add(AppInfo(it.loadLabel(pm).toString(), it.packageName))
            }
        }

        if (apps.size > 1) {
            apps.sortBy { it.label }
        }
        installedApp.addAll(apps)
        // The first call returns this new list; later calls return the cached installedApp list
        // itself.
        return apps
    }

    suspend fun getInventory(allowed: Boolean): Flow<Result<ArrayList<Section<AppInfo>>>> =
        if (allowed) {
            getInventory(allowedAppsSectionList, allowed)
        } else {
            getInventory(skippedAppsSectionList, allowed)
        }


    fun toggleSelectedApp(appInfo: AppInfo, allowed: Boolean) {
        // The flag on the passed item picks the direction and the helpers flip it, so toggling the
        // same object twice undoes the first toggle.
        if (appInfo.selected) {
            removeSelected(appInfo, allowed)
        } else {
            addSelected(appInfo, allowed)
        }
    }

    private fun addSelected(appInfo: AppInfo, sectionArrayList: ArrayList<Section<AppInfo>>, allowed: Boolean) {
        // first throws NoSuchElementException if getInventory hasn't built this mode's sections
        // yet.
        val selectedSection =
            sectionArrayList.first { it.itemType == ItemType.Selected }
        var list = selectedSection.items

        appInfo.selected = true
        list.add(appInfo)
        if (list.size > 1) {
            list.sortBy { it.label }
        }

        // The whole sorted Selected list is written to storage before the AllApps section is
        // updated.
        saveList(allowed, list)

        val nonSelectedSection =
            sectionArrayList.first { it.itemType == ItemType.AllApps }

        list = nonSelectedSection.items
        // Removes every entry with this label, so two apps with the same label both leave AllApps.
        list.removeAll {
            it.label.equals(appInfo.label)
        }
    }

    private fun removeSelected(
        appInfo: AppInfo,
        sectionArrayList: ArrayList<Section<AppInfo>>,
        allowed: Boolean
    ) {
        val selectedSection =
            sectionArrayList.first { it.itemType == ItemType.Selected }
        var list = selectedSection.items
        list.removeAll {
            it.label.equals(appInfo.label)
        }

        saveList(allowed, list)

        val nonSelectedSection =
            sectionArrayList.first { it.itemType == ItemType.AllApps }

        list = nonSelectedSection.items
        // The same object goes back into AllApps marked unselected, and the list is re-sorted by
        // label.
        appInfo.selected = false
        list.add(appInfo)
        if (list.size > 1) {
            list.sortBy { it.label }
        }
    }

    private suspend fun getInventory(
        sectionArrayList: ArrayList<Section<AppInfo>>,
        allowed: Boolean
    ): Flow<Result<ArrayList<Section<AppInfo>>>> =
        flow {

            // Loading is emitted before the package scan that getSelectedApps may trigger.
            emit(Result.Loading)

            // Sections are built only on the first collection per mode; later collections emit the
            // cached, possibly toggled, list without rereading storage.
            if (sectionArrayList.isEmpty()) {
                sectionArrayList.add(getSelectedApps(allowed))
                sectionArrayList.add(getNonSelectedApps(allowed))

                emit(Result.Success(sectionArrayList))
            } else {
                emit(Result.Success(sectionArrayList))
            }
        }
}
