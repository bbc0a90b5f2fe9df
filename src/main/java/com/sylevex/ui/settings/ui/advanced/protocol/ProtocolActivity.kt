/*
 * Hosts the protocol settings screen. It colours the status bar to match the surface, sets up a
 * toolbar whose Up arrow closes the activity, and places a ProtocolSettingsFragment in
 * fragment_container. On every resume it hands its ProtocolViewModel to the inherited
 * sessionManager before the superclass resumes.
 */
package com.sylevex.ui.settings.ui.advanced.protocol

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import app.auth.AppUtils
import app.protocol.settings.InjectableActivity
import app.protocol.settings.ProtocolSettingsFragment
import app.protocol.settings.ProtocolViewModel
import app.ui.motion.StatusBarKt.setStatusBarColor2
import com.google.android.material.appbar.MaterialToolbar
import com.sylevex.R

class ProtocolActivity : InjectableActivity() {

    private val viewModel: ProtocolViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        System.gc()

        setStatusBarColor2(this, R.color.surface_0)
        val wic = WindowInsetsControllerCompat(window, window.decorView)
        wic.isAppearanceLightStatusBars = resources.getBoolean(R.bool.is_color_light)

        setContentView(R.layout.activity_protocol)


        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.protocol_settings_title)

        AppUtils.isTelevisionMode(this)

        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores the existing fragment, so adding it here again would stack a second
        // copy under the same tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, ProtocolSettingsFragment(), "protocol_fragment")
                commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes the activity rather than navigating to a parent screen.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // This is assigned before super.onResume(), so anything the superclass does while resuming
        // can already read this view model.
        sessionManager = viewModel
        super.onResume()
    }

}
