/*
 * WebView created on a configuration context built from an empty Configuration, passing zero for
 * both the default style attribute and the default style resource.
 */
package com.sylevex.core.util

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView(context: Context, attrs: AttributeSet?) : WebView(
    context.createConfigurationContext(Configuration()),
    attrs,
    0,
    0
)
