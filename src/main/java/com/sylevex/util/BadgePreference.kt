/*
 * Provides a settings row that shows a text value, badgeText, with an optional icon read from XML
 * attributes and its own layout. The value lives only in the object. onSetInitialValue loads
 * nothing, and for non-persistent preferences it survives recreation through SavedState. An empty
 * value disables dependent preferences. SummaryProvider, when an attribute enables it, shows a
 * placeholder for an empty value. onBindViewHolder restyles text, icon, dividers and background on
 * every bind, using a focusable background in television mode.
 */
package com.sylevex.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.auth.AppUtils
import com.sylevex.R
import app.di.AttrIds

open class BadgePreference : Preference {
    private var titleView: TextView? = null
    private var summaryView: TextView? = null
    /**
     * An empty value counts as not set: dependents are disabled and SummaryProvider shows the
     * placeholder string.
     */
    var badgeText = ""
    private var icon: Drawable? = null

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Comparing exact classes means only a SavedState written by onSaveInstanceState takes the
        // path below. A null state throws at !!.
        if (state!!.javaClass != SavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }

        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        // Blocking is sampled before and after the new value, so dependents are notified only when
        // it flips. Example: restoring "" over "abc" changes false to true and calls
        // notifyDependencyChange(true).
        val wasBlocking = shouldDisableDependents()
        badgeText = myState.badgeText ?: ""
        summary = badgeText
        val nowBlocking = shouldDisableDependents()
        if (nowBlocking != wasBlocking) {
            notifyDependencyChange(nowBlocking)
        }
        notifyChanged()
    }

    public override fun onSaveInstanceState(): Parcelable? {
        // Force our ancestor class to save its state
        val superState = super.onSaveInstanceState()
        // Persistent preferences return only the superclass state, so restore takes the early
        // branch and badgeText is not restored.
        return if (isPersistent) {
            // No need to save instance state since it's persistent
            superState
        } else {
            val myState = SavedState(superState)
            myState.badgeText = badgeText
            myState
        }
    }

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.badge_preference
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutResource = R.layout.badge_preference
        // Index 0 of AttrIds.ids is read as the icon resource and index 1 as the flag that
        // installs SummaryProvider. The typed array is recycled in the finally block after both
        // reads.
        val a = context.theme.obtainStyledAttributes(attrs, AttrIds.ids, 0, 0)
        try {
            // A missing attribute gives -1. Any exception from the drawable lookup is printed and
            // icon stays null.
            val resourceId = a.getResourceId(0, -1)
            icon = AppCompatResources.getDrawable(context, resourceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val enabled = a.getBoolean(1, a.getBoolean(1, false))
            if (enabled) {
                summaryProvider = SummaryProvider
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            a.recycle()
        }
    }

    /**
     * Example: badgeText "" returns true whatever the superclass says, while a non-empty value
     * defers to the superclass.
     */
    override fun shouldDisableDependents(): Boolean {
        return TextUtils.isEmpty(badgeText) || super.shouldDisableDependents()
    }

    object SummaryProvider : Preference.SummaryProvider<BadgePreference> {
        override fun provideSummary(preference: BadgePreference): CharSequence? {
            return if (TextUtils.isEmpty(preference.badgeText)) {
                preference.context.getString(R.string.key_preference_not_set)
            } else {
                preference.badgeText
            }
        }
    }

    /**
     * Left empty, so no stored or default value ever reaches badgeText.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
    }

    class SavedState : BaseSavedState {
        var badgeText: String? = null

        /**
         * The value is written after the superclass state, and the Parcel constructor reads it in
         * that same order. Changing one side alone misreads the parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(badgeText)
        }

        constructor(superState: Parcelable?) : super(superState) {}

        constructor(source: Parcel) : super(source) {
            badgeText = source.readString()
        }

        companion object {
            /**
             * Parcelable needs a static CREATOR to rebuild SavedState from a parcel, and JvmField
             * exposes it as one.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        titleView = holder.findViewById(android.R.id.title) as TextView
        titleView!!.setTextSize(17f);
        titleView?.setTextColor(context.resources.getColor(R.color.facebook_light_blue))
        val context = context
        val fontBold = ResourcesCompat.getFont(context, R.font.roboto_medium)
        val fontRegular = ResourcesCompat.getFont(context, R.font.roboto_medium)
        titleView?.typeface = fontRegular
        summaryView = holder.findViewById(android.R.id.summary) as TextView
        summaryView!!.setTextSize(15f);
        val rippleDrawable = holder.itemView
        if (rippleDrawable.isEnabled) {
            titleView!!.setTextColor(context.resources.getColor(R.color.facebook_light_blue))
            summaryView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_light))
        } else {
            titleView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_grey))
            summaryView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_grey))
        }
        // For "Split Tunneling" outside television mode both dividers are removed. The FAQ check
        // below then turns the upper divider back on, so only the lower one stays hidden.
        if (!AppUtils.isTelevisionMode(context) && key == "Split Tunneling") {
            holder.isDividerAllowedAbove = false
            holder.isDividerAllowedBelow = false
        }
        summaryView?.typeface = fontBold
        icon?.let {
            (holder.findViewById(R.id.fragment_references_icon) as ImageView).apply {
                setImageDrawable(it)
            }
        }
        if(key != "FAQ")
            holder.isDividerAllowedAbove = true

        val isTVMode =
            AppUtils.isTelevisionMode(context)
        // Television mode makes the row focusable so remote navigation can reach it. Otherwise
        // list_selector is cast to RippleDrawable, which throws if that resource is another
        // drawable type.
        if (isTVMode) {
            rippleDrawable.background = context.getDrawable(R.drawable.rect_tv_button_shape)
            rippleDrawable.isFocusable = true;
            rippleDrawable.isFocusableInTouchMode = true;
        } else
            rippleDrawable.background = context.getDrawable(R.drawable.list_selector) as RippleDrawable
    }
}
