package com.sylevex.util

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat

/** The protocol screen's on/off rows (fallback, automatic port): a plain switch preference. */
class CustomSwitchPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchPreferenceCompat(context, attrs)
