/*
 * Turns a CheckBoxPreference into a radio-style row. The init block swaps in the preference_radio
 * layout for every constructor. onClick ignores taps while the row is checked, so a tap can only
 * select it. onBindViewHolder sets sizes, fonts and colors by enabled state, plus a background
 * chosen by television mode.
 */
package com.sylevex.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.auth.AppUtils
import com.sylevex.R

class RadioButtonPreference : CheckBoxPreference {

    private var titleView: TextView? = null
    private var summaryView: TextView? = null

    @SuppressLint("NewApi")
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    /**
     * Delegates with null attributes, so the row takes only its defaults.
     */
    constructor(context: Context) : this(context, null)

    /**
     * Called on every bind of a recycled row. The title color set first is replaced below
     * according to the enabled state.
     */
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
        // Both branches apply identical backgrounds, so the listed protocol keys and any other key
        // look alike. Television mode gets a focusable rectangle, otherwise list_selector cast to
        // RippleDrawable, which throws if that resource is another drawable type.
        when(key) {
            "IKEV", "WireGuard", "OpenVPN - UDP","OpenVPN - TCP" -> {
                if (AppUtils.isTelevisionMode(context)) {
                    rippleDrawable.background = context.getDrawable(R.drawable.rect_tv_button_shape)
                    rippleDrawable.isFocusable = true;
                    rippleDrawable.isFocusableInTouchMode = true;
                } else rippleDrawable.background = context.getDrawable(R.drawable.list_selector) as RippleDrawable
            }
            else -> {
                if (AppUtils.isTelevisionMode(context)) {
                    rippleDrawable.background = context.getDrawable(R.drawable.rect_tv_button_shape)
                    rippleDrawable.isFocusable = true;
                    rippleDrawable.isFocusableInTouchMode = true;
                } else
                    rippleDrawable.background = context.getDrawable(R.drawable.list_selector) as RippleDrawable
            }

        }

        // Both font names load roboto_medium, so the summary ends up with the same typeface as the
        // title.
        summaryView?.typeface = fontBold
    }

    /**
     * A checked row returns without calling super, so isChecked stays true. An unchecked row goes
     * through the normal toggle and becomes checked.
     */
    override fun onClick() {
        if (isChecked()) {
            return
        } else super.onClick()
    }

    /**
     * Without a primary constructor, this block runs after the superclass call in each
     * constructor, so all three get the radio layout.
     */
    init {
        layoutResource = R.layout.preference_radio
    }
}
