/*
 * Shows one web page inside the app. onCreate wipes the WebView cache, history, cookies and web
 * storage, then styles the status bar. It reads the title and address from the "web_view_title"
 * and "web_view_uri" extras, configures the WebView and loads the address. The system back gesture
 * and the toolbar up arrow share one rule: step back through the page history, and finish once
 * none is left. Each message the view model emits is handed to a ListenerCallback.
 */
package com.sylevex.ui.webview

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.ui.callbacks.ListenerCallback
import com.sylevex.R
import app.databinding.ToolbarWebViewBindingBase
import app.ui.motion.StatusBarKt.addBackCallback
import app.ui.motion.StatusBarKt.setStatusBarColor2
import viewmodel.ActivityWebViewClient
import app.viewmodel.MessageViewModel

class WebViewActivity : BaseActivity() {

    private val viewModel: MessageViewModel by viewModels()
    /**
     * Assigned in onCreate, so every later !! read assumes onCreate has already run.
     */
    private var binding: ToolbarWebViewBindingBase? = null
    /**
     * Replaced only when the "web_view_uri" extra is non-empty.
     */
    private var url: String? = ""

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)

        addBackCallback({
            onHandleBack()
        }, this)

        val webView = binding!!.mWebView
        webView.clearCache(true)
        // CookieManager and WebStorage are process-wide, so these calls clear cookies and storage
        // for every WebView in the app, not only this one.
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        webView.clearHistory()
        setStatusBarColor2(this@WebViewActivity, R.color.white)

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = resources.getBoolean(R.bool.is_status_bar_appearance_light)


        // Any exception in the toolbar setup is swallowed, such as a null toolbar failing at !!.
        // The screen then has no title or action bar.
        try {
            binding?.mToolbar?.title = intent.getStringExtra("web_view_title")
            setSupportActionBar(binding?.mToolbar!!)
            supportActionBar?.setDisplayHomeAsUpEnabled(true);
        } catch (e: Exception) {
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("web_view_uri")))
            url =
                intent.getStringExtra("web_view_uri")

        supportActionBar?.setDisplayHomeAsUpEnabled(true);

        // A wide viewport with overview mode fits the page to the screen width. Zoom is off, and
        // LOAD_NO_CACHE fetches from the network instead of the cache.
        binding!!.mWebView.apply {
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            settings.builtInZoomControls = false
            settings.setSupportZoom(false)
            settings.displayZoomControls = false
            settings.setUseWideViewPort(true)
            settings.setLoadWithOverviewMode(true)
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            binding!!.mProgressBar.visibility = View.VISIBLE
            webViewClient = ActivityWebViewClient(this@WebViewActivity)
            loadUrl(this@WebViewActivity.url!!)
            binding!!.mProgressBar.visibility = View.GONE
        }

        // With this activity as owner, messages arrive only while it is started, and the observer
        // is removed when it is destroyed.
        viewModel.message.observe(
            this, Observer<String> { ListenerCallback(
            1,
            this
        ).invoke(it) }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            with(binding!!.mWebView) {
                if (canGoBack())
                    goBack()
                else
                    finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The system back gesture, registered above, lands here.
     */
    private fun onHandleBack(){
        with(binding!!.mWebView) {
            if (canGoBack())
                goBack()
            else
                finish()
        }
    }

}
