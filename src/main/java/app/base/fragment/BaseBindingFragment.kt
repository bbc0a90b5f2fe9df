/*
 * Gives fragments a view binding that lives only as long as the fragment's view, plus shared
 * helpers for navigation, starting activities, toasts and a loading state. The constructor takes
 * the binding's inflate function. onCreateView calls it and stores the result in binding, and
 * onDestroyView clears it, so binding is non-null only between those two callbacks. In
 * setLoadingState, subclasses that override getProgressBar and getContentContainer get the bar
 * shown and the container disabled while not ready. For three host activity types it also drives
 * the activity's navigation lock and loading flag.
 */
package app.base.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import app.common.Clock
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.Logger
import views.ViewUtils
import com.sylevex.core.model.NavigationLocker
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.settings.ui.advanced.splittunneling.SplitTunnelingActivity

open class BaseBindingFragment<viewBinding : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> viewBinding
) : Fragment() {

    val kInflate = inflate
    /**
     * Null before onCreateView and after onDestroyView, so subclasses may only use it while the
     * view exists.
     */
    var binding: viewBinding? = null

    /**
     * The default null means setLoadingState shows no spinner and disables nothing until a
     * subclass overrides this or getContentContainer.
     */
    open fun getProgressBar(): ProgressBar? {
        return null
    }

    open fun getContentContainer(): ViewGroup? {
        return null
    }

    /**
     * Navigates only when the controller's current destination id equals destinationId, so a
     * repeated tap or a late call after navigation has moved on is ignored rather than resolving
     * navArgs from the wrong destination, where NavController would throw.
     */
    fun navigateIfCurrent(navArgs: NavDirections, destinationId: Int) {
        var currentNavController = findNavController().currentDestination?.id == destinationId
        if (currentNavController) {
            findNavController().navigate(navArgs)
        }
    }

    fun startActivityAndFinish(bundle: Bundle?, activity: Class<*>) {
        val intent = Intent(this@BaseBindingFragment.activity, activity)
        // CLEAR_TASK together with NEW_TASK empties the existing task, so the started activity
        // becomes its only entry. The finish call below then also ends the current activity.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
        this@BaseBindingFragment.activity?.finish()
    }

    fun openActivity(bundle: Bundle?, activity: Class<*>) {
        val intent = Intent(this@BaseBindingFragment.activity, activity)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    fun showMessage(message: String) {
        // Does nothing when the fragment is not attached to an activity.
        Logger.showToast(activity ?: return, message, true)
    }

    /**
     * Recurses through nested ViewGroups and sets isEnabled on each child. For a TextView it also
     * fades the left compound drawable (index 0 of compoundDrawables) to alpha 128 of 255 when
     * disabled, and restores 255 when enabled. A null viewGroup does nothing.
     */
    fun setViewGroupEnabled(viewGroup: ViewGroup?, enabled: Boolean) {
        viewGroup?.apply {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                view?.isEnabled = enabled
                if (view is TextView) {
                    val compoundDrawable = view.compoundDrawables[0]
                    if (compoundDrawable != null) {
                        if (enabled) {
                            compoundDrawable.alpha = 255
                        } else {
                            compoundDrawable.alpha = 128
                        }
                    }
                } else if (view is ViewGroup) {
                    setViewGroupEnabled(view, enabled)
                } else if (view is ImageView) {
                    if (enabled) {
                        view.alpha = 1.0F
                    } else {
                        view.alpha = 1.0F
                    }
                }
            }
        }
    }

    fun setLoadingState(isReady: Boolean) {

        // The cast throws if the fragment is detached or the host is not a BaseActivity. Only the
        // three listed activity types get the navigation lock and the loading flag; any other host
        // is left alone here.
        when (val mActivity = activity as BaseActivity) {
            is DashboardActivity,
            is LocationsActivity,
            is SplitTunnelingActivity -> {

                // This cast throws unless each of the three activity types implements
                // NavigationLocker. For example, isReady false locks navigation and sets the
                // activity loading to true.
                val locker = mActivity as NavigationLocker
                locker.setNavigationEnabled(isReady)
                mActivity.setLoading(!isReady)
            }
        }

        // The spinner is visible exactly when not ready, and the content container is disabled
        // over the same period.
        getProgressBar()?.let { ViewUtils.setVisible(it, !isReady) }
        setViewGroupEnabled(getContentContainer(), isReady)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            MaterialAlertDialogBuilder(it, 0)
                .setCancelable(false)
                .create()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = kInflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the binding, which holds the whole view tree, is not kept once
        // the view is destroyed.
        binding = null
        super.onDestroyView()
    }

}
