package app.ui.click

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.R
import com.sylevex.core.model.AppInfo
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * One block of the split-tunnel app list: a title, then one row_split_tunnel row per app. The
 * selected section holds the chosen apps, the other one the rest; a click on a row hands its app
 * to clickListener. In search, filtered holds the apps that match the query and only those show.
 */
class SelectedAppsSection(
    private val context: Context,
    private val title: String,
    apps: MutableList<AppInfo>,
    private val clickListener: (AppInfo) -> Unit,
    private val isSearch: Boolean,
    private val isSelectedSection: Boolean
) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.row_split_tunnel)
        .headerResourceId(android.R.layout.simple_list_item_1)
        .build()
) {
    val apps: ArrayList<AppInfo> = ArrayList(apps)
    val filtered: ArrayList<AppInfo> = ArrayList(apps)

    /** Row clicks, as ItemClickListener reports them: the app, always true, and the row's position. */
    val onAppClick: (AppInfo, Boolean, Int) -> Unit = { app, _, _ -> clickListener(app) }

    private fun shown(): List<AppInfo> = if (isSearch) filtered else apps

    fun apps(): ArrayList<AppInfo> = apps

    /** Puts the app into this section, sorted by label, or takes it out when it is there. */
    fun updateApp(app: AppInfo) {
        if (!apps.remove(app)) {
            apps.add(app)
            apps.sortWith { a, b -> compareValues(a.label, b.label) }
        }
        filtered.clear()
        filtered.addAll(apps)
    }

    /** Takes the app out of this section and returns the position it had, -1 when it was not there. */
    fun indexOfApp(app: AppInfo): Int {
        val index = apps.indexOf(app)
        if (index >= 0) {
            apps.removeAt(index)
            filtered.remove(app)
        }
        return index
    }

    fun hasSelection(): Boolean = apps.isNotEmpty()

    /** Nothing has been loaded into this section yet. */
    fun needsReload(): Boolean = apps.isEmpty()

    fun setItems(items: List<AppInfo>) {
        apps.clear()
        apps.addAll(items)
        filtered.clear()
        filtered.addAll(items)
    }

    override fun getContentItemsTotal(): Int = shown().size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder = HeaderViewHolder(view)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as HeaderViewHolder).titleView.text = title
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = AppViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appHolder = holder as AppViewHolder
        val app = shown()[position]
        appHolder.appInfo = app
        appHolder.nameView.text = app.label
        try {
            appHolder.iconView.setImageDrawable(context.packageManager.getApplicationIcon(app.packageName))
        } catch (e: Exception) {
            appHolder.iconView.setImageResource(R.drawable.ic_settings)
        }
        appHolder.toggleButton.setImageResource(
            if (isSelectedSection) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off
        )
        val listener = ItemClickListener(appHolder, this, appHolder, 0)
        appHolder.itemView.setOnClickListener(listener)
        appHolder.toggleButton.setOnClickListener(listener)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.requireViewById(android.R.id.text1)
    }

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var appInfo: AppInfo? = null
        val nameView: TextView = view.requireViewById(R.id.app_name_text)
        val iconView: ImageView = view.requireViewById(R.id.app_icon)
        val toggleButton: ImageView = view.requireViewById(R.id.btn_toggle_app)
    }
}
