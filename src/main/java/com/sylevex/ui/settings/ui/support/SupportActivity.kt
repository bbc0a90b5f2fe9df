/*
 * Shows a screen inflated from support_activity_content, with its own toolbar as the action bar.
 * onCreate first checks, one id at a time, that every expected card, image, plain view, text and
 * toolbar view exists, and throws a NullPointerException naming the first one missing. Only then
 * does it set the content view, install mSupportToolbar with an up arrow and set the title
 * Support. Choosing the up arrow finishes the activity.
 */
package com.sylevex.ui.settings.ui.support

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import views.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.sylevex.R

class SupportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.support_activity_content, null, false)

        // Verify that every required child view is present in the inflated layout
        var id: Int = R.id.backgroundColor
        // The checks run in this fixed order and stop at the first failure, so if both descrref
        // and mTxtEmail were missing, only descrref would be reported.
        ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(id)}"
        )
        // Each run block declares a fresh id that shadows the outer one. Inside a block, id is
        // reassigned right before each lookup, and the message template reads id only when the
        // throw executes, so the message names the view just looked up.
        run {
            var id: Int = R.id.descrref
            ViewBindings.findChildViewById<TextView>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(id)}"
            )
            id = R.id.mAppBar
            ViewBindings.findChildViewById<AppBarLayout>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(id)}"
            )
            id = R.id.mChkChat
            ViewBindings.findChildViewById<ImageView>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(id)}"
            )
            id = R.id.mChkEmail
            ViewBindings.findChildViewById<ImageView>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(id)}"
            )
            id = R.id.mChkPhone
            ViewBindings.findChildViewById<ImageView>(view, id) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(id)}"
            )
            // The nested run blocks only scope new id variables; they execute at once, so the
            // nesting does not change the order of the checks.
            run {
                var id: Int = R.id.mChkTelegram
                ViewBindings.findChildViewById<ImageView>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                id = R.id.mImgSupChat
                ViewBindings.findChildViewById<MaterialCardView>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                id = R.id.mLineChat
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                id = R.id.mLineEmail
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                id = R.id.mLinePhone
                ViewBindings.findChildViewById<View>(view, id)
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                run {
                    run {
                        var id: Int = R.id.mLinkTelegram
                        ViewBindings.findChildViewById<MaterialCardView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        id = R.id.mSupEmail
                        ViewBindings.findChildViewById<MaterialCardView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        // This check guarantees that the findViewById call after setContentView
                        // finds the toolbar.
                        id = R.id.mSupportToolbar
                        ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        id = R.id.mTxtChat
                        ViewBindings.findChildViewById<TextView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        id = R.id.mTxtEmail
                        ViewBindings.findChildViewById<TextView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        id = R.id.mTxtPhone
                        ViewBindings.findChildViewById<TextView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                        id = R.id.mTxtTelegram
                        ViewBindings.findChildViewById<TextView>(view, id)
                            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
                    }
                }
            }
        }
        setContentView(view as ConstraintLayout)
        // Must follow setContentView, because Activity.findViewById searches the installed content
        // and would return null before it.
        setSupportActionBar(findViewById(R.id.mSupportToolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar, since supportActionBar is null until a toolbar is
        // installed, and the assignment would then be skipped.
        supportActionBar?.title = "Support"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate; it closes this screen, and any
        // other item falls through to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
