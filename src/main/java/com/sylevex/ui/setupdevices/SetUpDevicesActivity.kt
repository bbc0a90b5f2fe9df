/*
 * Lists device entries from SetUpDevicesViewModel in a RecyclerView, with a progress bar, header
 * image and status text around it. onCreate validates the main_screen layout into a
 * MainScreenBinding, sends the Load event and observes the devices LiveData. Each emission updates
 * the loading state. A success installs a fresh MultiTypeAdapter and a scroll handler that toggles
 * the header, and an error shows the exception message. onResume hands the view model to
 * sessionManager before the superclass resumes.
 */
package com.sylevex.ui.setupdevices

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.billing2.InjectableSetUpDevicesActivity
import app.databinding.MainScreenBinding
import app.ui.motion.StatusBarKt.setStatusBarColor2
import views.ViewUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.appbar.MaterialToolbar
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.model.OtherDevice
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SetUpDevicesActivity : InjectableSetUpDevicesActivity() {
    /**
     * Provided through Hilt and kept across configuration changes, so a recreated activity
     * observes the same devices LiveData.
     */
    val viewModel: SetUpDevicesViewModel by viewModels()
    /**
     * Read by setLoading and by the observer; if either runs before onCreate assigns it, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MainScreenBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor2(this, R.color.app_theme_background)
        WindowInsetsControllerCompat(window, window.decorView)
            .isAppearanceLightStatusBars = resources.getBoolean(R.bool.setup_devices_light_status_bar)
        // Each else names the innermost id in scope, so a missing rvServers reports rvServers. The
        // toolbar must exist but is not passed to MainScreenBinding; it is looked up again by id
        // after setContentView.
        binding = run {
            val view = layoutInflater.inflate(R.layout.main_screen, null, false)
            val id = R.id.ivHeaderImage
            val imageView = ViewBindings.findChildViewById<ImageView>(view, id)
            if (imageView != null) {
                val id = R.id.mStatusText
                val textView = ViewBindings.findChildViewById<TextView>(view, id)
                if (textView != null) {
                    val id = R.id.pbProgress
                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                    if (progressBar != null) {
                        val id = R.id.rvServers
                        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                        if (recyclerView != null) {
                            val id = R.id.mToolbar
                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                            if (toolbar != null) {
                                val newBinding = MainScreenBinding(
                                    view as ConstraintLayout,
                                    imageView,
                                    textView,
                                    progressBar,
                                    recyclerView
                                )
                                setContentView(newBinding.root)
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
                } else {
                    val resName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resName")
                }
            } else {
                val resName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }
        }
        setSupportActionBar(findViewById(R.id.mToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Load sets the LiveData value synchronously before the observer exists. LiveData still
        // delivers that latest value to the new observer once the activity reaches STARTED, so
        // this order works.
        viewModel.onEvent(SetUpDevicesEvent.Load)
        viewModel.devices.observe(this, Observer { result ->
            setLoading(result.isLoading())
            // setLoading runs for every emission before this check; on success, the next lines
            // hide the header and status text again after setLoading may have shown them.
            if (result is Result.Success) {
                ViewUtils.setVisible(binding.mStatusText, false)
                ViewUtils.setVisible(binding.mHeaderImage, false)
                ViewUtils.setVisible(binding.mRecyclerView, true)
                // A new adapter and scroll handler are created on each Success, replacing any
                // earlier adapter on the RecyclerView.
                val multiTypeAdapter = MultiTypeAdapter()
                multiTypeAdapter.register(OtherDevice::class.java, OtherDeviceViewBinder(this))
                (binding.mRecyclerView as RecyclerView).apply {
                    this.adapter = multiTypeAdapter
                    // The handler has a dead zone: a dy of -20 or less shows the header and
                    // status, a dy above 20 hides them, and values in between change nothing. For
                    // example, -25 shows them, 10 or 20 is ignored, and 21 hides them.
                    onScrolledVerticallyAtStart { view, dx, dy ->
                        if (dy <= -20) {
                            ViewUtils.setVisible(binding.mHeaderImage, true)
                            ViewUtils.setVisible(binding.mStatusText, true)
                        } else if (dy > 20) {
                            ViewUtils.setVisible(binding.mHeaderImage, false)
                            ViewUtils.setVisible(binding.mStatusText, false)
                        }
                    }
                }
                // notifyDataSetChanged then rebinds every row from the newly assigned list.
                multiTypeAdapter.items = result.data
                multiTypeAdapter.notifyDataSetChanged()
            } else if (result is Result.Error) {
                (binding.mStatusText as TextView).text = result.exception.message
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // Assigned before super.onResume(), so the view model is already in sessionManager when
        // the superclass's resume code runs.
        sessionManager = viewModel
        super.onResume()
    }

    override fun setLoading(isLoading: Boolean) {
        // The progress bar is visible exactly while loading, and the header image and status text
        // take the opposite state, so loading=true shows only the progress bar of these three.
        ViewUtils.setVisible(binding.mProgressBar, isLoading)
        ViewUtils.setVisible(binding.mHeaderImage, !isLoading)
        ViewUtils.setVisible(binding.mStatusText, !isLoading)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
