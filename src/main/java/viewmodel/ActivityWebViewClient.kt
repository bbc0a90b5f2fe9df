package viewmodel

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.MessageViewModel

/**
 * WebViewActivity's client: with a client set, the page's links open inside the WebView. A sign-in page's
 * redirect to its `redirect_uri` is not loaded: its `code` goes to the activity's MessageViewModel, which
 * hands it back as the activity's result.
 */
class ActivityWebViewClient(val activity: ComponentActivity) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val callback = activity.intent.getStringExtra("web_view_uri")?.let { Uri.parse(it).getQueryParameter("redirect_uri") }
        if (callback.isNullOrEmpty() || !request.url.toString().startsWith(callback)) return false
        ViewModelProvider(activity)[MessageViewModel::class.java].message.value = request.url.getQueryParameter("code") ?: ""
        return true
    }
}
