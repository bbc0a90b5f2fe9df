package app.viewmodel2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.appbar.MaterialToolbar

/**
 * Follows the locations graph: on each destination the toolbar shows the destination's label, when
 * it has one, and takes focus again, as on the screen's start.
 */
class DestinationChangedListener(
    private val toolbar: MaterialToolbar,
    private val activity: AppCompatActivity,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        destination.label?.let { activity.supportActionBar?.title = it }
        toolbar.requestFocus()
    }
}
