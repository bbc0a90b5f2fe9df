/*
 * Provides the same text-valued settings row as BadgePreference: badgeText shown with an optional
 * attribute icon. It uses the same save and restore through SavedState and the same rule that an
 * empty value disables dependents. Binding differs: it never checks television mode or special
 * keys, and it always uses the list_selector ripple background without changing focusability.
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
import com.sylevex.R
import app.di.AttrIds

open class BadgePreferenceSupport : Preference {
    private var titleView: TextView? = null
    private var summaryView: TextView? = null
    /**
     * Empty means not set, which disables dependents and makes SummaryProvider show the
     * placeholder.
     */
    var badgeText = ""
    private var icon: Drawable? = null

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only an exact SavedState is unpacked here, and a null state throws at !!.
        if (state!!.javaClass != SavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }

        val myState = state as SavedState
        super.onRestoreInstanceState(myState.superState)
        // Dependents hear of the change only if the disabled state flips. Example: "abc" to ""
        // turns true, so notifyDependencyChange(true) is sent.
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
        // Persistent rows keep only the superclass state, so badgeText is not carried across
        // recreation for them.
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
        // Attribute 0 supplies the icon resource and attribute 1 the SummaryProvider flag.
        // Recycling happens in finally, after both reads.
        val a = context.theme.obtainStyledAttributes(attrs, AttrIds.ids, 0, 0)
        try {
            // An absent attribute yields -1. A failing lookup is printed and leaves icon null.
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
     * An empty badgeText alone is enough to disable dependents. Otherwise the superclass decides.
     */
    override fun shouldDisableDependents(): Boolean {
        return TextUtils.isEmpty(badgeText) || super.shouldDisableDependents()
    }

    object SummaryProvider : Preference.SummaryProvider<BadgePreferenceSupport> {
        override fun provideSummary(preference: BadgePreferenceSupport): CharSequence? {
            return if (TextUtils.isEmpty(preference.badgeText)) {
                preference.context.getString(R.string.key_preference_not_set)
            } else {
                preference.badgeText
            }
        }
    }

    /**
     * Nothing is loaded here, so badgeText starts empty until assigned or restored.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
    }

    class SavedState : BaseSavedState {
        var badgeText: String? = null

        /**
         * The write order must match the read order in the Parcel constructor below: superclass
         * state first, then badgeText.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(badgeText)
        }

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            badgeText = source.readString()
        }

        companion object {
            /**
             * Parcelable looks up a static CREATOR, and JvmField exposes this one as a static
             * field.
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
        val fontBold = ResourcesCompat.getFont(context, R.font.roboto_medium)
        val fontRegular = ResourcesCompat.getFont(context, R.font.roboto_medium)
        titleView?.typeface = fontBold
        titleView?.setTextSize(17f)
        summaryView = holder.findViewById(android.R.id.summary) as TextView
        summaryView!!.setTextSize(15f)
        val rippleDrawable = holder.itemView
        // Text colors follow the row's enabled state, which binding can change between binds.
        if (rippleDrawable.isEnabled) {
            titleView!!.setTextColor(context.resources.getColor(R.color.facebook_light_blue))
            summaryView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_light))
        } else {
            titleView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_grey))
            summaryView!!.setTextColor(context.resources.getColor(R.color.facebook_blue_grey))
        }
        summaryView?.typeface = fontBold
        icon?.let {
            (holder.findViewById(R.id.fragment_references_icon) as ImageView).apply {
                setImageDrawable(it)
            }
        }
        // Every key except "FAQ" gets a divider above.
        if(key != "FAQ")
            holder.isDividerAllowedAbove = true
        // Throws ClassCastException if list_selector is not a ripple drawable.
        rippleDrawable.background = context.getDrawable(R.drawable.list_selector) as RippleDrawable
    }
}
