package viewmodel

import android.app.Activity
import android.webkit.WebViewClient

/** WebViewActivity's client: with a client set, the page's links open inside the WebView. */
class ActivityWebViewClient(val activity: Activity) : WebViewClient()
