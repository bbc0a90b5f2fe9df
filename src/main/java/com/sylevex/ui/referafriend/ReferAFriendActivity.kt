/*
 * Screen for sharing a referral link. After checking that every required view exists, it sets up
 * the toolbar with an up arrow. It observes referralLink, so each value the view model publishes
 * opens the system share sheet. The share button sends ShareClicked, which publishes the link held
 * in the user's profile. Each onResume starts fetchReferLink, which refreshes that stored link;
 * the new link reaches the share sheet only on the next ShareClicked.
 */
package com.sylevex.ui.referafriend

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import androidx.activity.viewModels
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.sylevex.R
import app.databinding.SwitchableRootBinding
import app.ui.handlers.InjectableActivity
import kotlinx.coroutines.launch
import app.ui.motion.StatusBarKt.setStatusBarColor2

class ReferAFriendActivity : InjectableActivity() {
    private lateinit var binding: SwitchableRootBinding
    val viewModel: ReferAFriendViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.LightGray)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        // Inflate the layout and make sure the required views are present
        val view = layoutInflater.inflate(2131558440, null, false)
        // Each level sets missingId before its lookup, so the exception names the first absent
        // view; for example, if the ProgressBar is missing, missingId is 2131362324 when the chain
        // stops.
        var missingId = 2131361926
        if (ViewBindings.findChildViewById<LinearLayout>(view, 2131361926) != null) {
            missingId = 2131361938
            val extraView = ViewBindings.findChildViewById<TextView>(view, 2131361938)
            if (extraView != null) {
                missingId = 2131361984
                val tagButton = ViewBindings.findChildViewById<AppCompatButton>(view, 2131361984)
                if (tagButton != null) {
                    missingId = 2131362237
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362237) != null) {
                        missingId = 2131362324
                        if (ViewBindings.findChildViewById<ProgressBar>(view, 2131362324) != null) {
                            missingId = 2131362744
                            if (ViewBindings.findChildViewById<TextView>(view, 2131362744) != null) {
                                missingId = 2131362745
                                if (ViewBindings.findChildViewById<TextView>(view, 2131362745) != null) {
                                    missingId = R.id.toolbar
                                    if (ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) != null) {
                                        missingId = 2131362775
                                        if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131362775) != null) {
                                            missingId = 2131362886
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131362886) != null) {
                                                val layout = view as ConstraintLayout
                                                // Only the root, the text view and the button are
                                                // kept in the binding; the other checks exist only
                                                // to fail early.
                                                binding = SwitchableRootBinding(layout, extraView, tagButton, 0)
                                                setContentView(layout)
                                                val toolbar: Toolbar? = findViewById(R.id.toolbar)
                                                // Installing the toolbar as the action bar is what
                                                // lets the up arrow reach onOptionsItemSelected.
                                                setSupportActionBar(toolbar)
                                                val actionBar = supportActionBar
                                                actionBar?.setDisplayHomeAsUpEnabled(true)

                                                // The observer lives only while this activity is
                                                // started; an empty string published when no link is
                                                // stored is also shared as-is.
                                                viewModel.referralLink.observe(this) { url ->
                                                    share(url)
                                                }
                                                viewModel.handleEvent(ReferAFriendEvent.Init)
                                                (binding.mTagView as AppCompatButton).setOnClickListener {
                                                    viewModel.handleEvent(ReferAFriendEvent.ShareClicked)
                                                }
                                                (binding.mExtra as TextView).setOnClickListener {
                                                    // Tapping the text shares whatever it currently
                                                    // shows, without going through the view model.
                                                    shareStringText((binding.mExtra as TextView).text.toString())
                                                }
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup in the chain above comes back null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow arrives as android.R.id.home and just closes the screen; other items go to
        // the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /** Shares the referral link through the system share sheet. */
    private fun share(url: String) {
        shareStringText(url)
    }

    private fun shareStringText(text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Wrapping the send intent in a chooser always shows the picker, titled with the app name,
        // instead of opening a remembered default app.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
    }

    override fun onResume() {
        // Set before super.onResume() so the view model is already in place when the inherited
        // resume code runs.
        sessionManager = viewModel
        // Runs in viewModelScope, so the fetch is tied to the view model rather than this activity
        // and carries on across recreation.
        viewModel.viewModelScope.launch {
            viewModel.fetchReferLink()
        }
        super.onResume()
    }
}
