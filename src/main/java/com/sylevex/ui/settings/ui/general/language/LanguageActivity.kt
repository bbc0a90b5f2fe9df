/*
 * Builds a screen that hosts a LanguageFragment under an action bar titled from R.string.language.
 * onCreate inflates settings_content_frame and throws if the app bar, the fragment container or
 * the toolbar is missing. It then wraps the root and toolbar in a SwitchableRootView, colours the
 * status bar and shows an up arrow; selecting that arrow finishes the activity.
 */
package com.sylevex.ui.settings.ui.general.language

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentContainerView
import app.databinding.SwitchableRootView
import app.ui.motion.StatusBarKt.setStatusBarColor2
import views.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.sylevex.R
import dagger.hilt.android.AndroidEntryPoint
import hilt.InjectedActivity
import hilt.LanguageFragment

@AndroidEntryPoint
class LanguageActivity : InjectedActivity() {
	/**
	 * Assigned once in onCreate; the type is nullable, so reads go through ?.
	 */
	private var binding: SwitchableRootView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Each nested branch declares its own id, so each else reports the view its level failed
		// to find: a missing toolbar names mToolbar, and a missing container names flContent.
		binding = run {
			val view = layoutInflater.inflate(R.layout.settings_content_frame, null, false)
			val id = R.id.mAppBar
			val tabs = ViewBindings.findChildViewById<AppBarLayout>(view, id)
			if (tabs != null) {
				val id = R.id.flContent
				val content = ViewBindings.findChildViewById<FragmentContainerView>(view, id)
				if (content != null) {
					val id = R.id.mToolbar
					val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
					if (toolbar != null) {
						val layout = view as ConstraintLayout
						val newBinding = SwitchableRootView(layout, toolbar, 0)
						// The layout becomes the content view only after all three lookups
						// succeed.
						setContentView(layout)
						newBinding
					} else {
						val resName = view.resources.getResourceName(id)
						throw NullPointerException("Missing required view with ID: $resName")
					}
				} else {
					val resName = view.resources.getResourceName(id)
					throw NullPointerException("Missing required view with ID: $resName")
				}
			} else {
				val resName = view.resources.getResourceName(id)
				throw NullPointerException("Missing required view with ID: $resName")
			}
		}

		setStatusBarColor2(this, R.color.white)
		WindowInsetsControllerCompat(window, window.decorView)
			.isAppearanceLightStatusBars = resources.getBoolean(R.bool.language_light_status_bar)

		(binding?.secondaryGroup as Toolbar?)?.setTitle(getString(R.string.language))
		setSupportActionBar(binding?.secondaryGroup as Toolbar?)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		// Adds the fragment only on first creation; after recreation the fragment manager restores
		// the existing one, and adding again would put a second copy in flContent.
		if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.flContent, LanguageFragment(), "language_fragment").commit()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}
		return super.onOptionsItemSelected(item)
	}
}
