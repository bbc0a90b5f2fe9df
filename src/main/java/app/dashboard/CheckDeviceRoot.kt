/*
 * Runs a chain of root checks for the dashboard and records which one matched in Clock.reason and
 * Clock.solution. It returns at once when biometrics are enabled, and that early return also skips
 * the storage disconnect at the end. Otherwise the checks run in order: build tags, known su file
 * paths, known superuser packages, then a which su process. Each later check runs only when the
 * earlier ones found nothing. The outcome and the recorded reason are then passed to a RootCheck.
 */
package app.dashboard

import android.content.pm.PackageManager
import android.os.Build
import app.common.Clock
import com.sylevex.core.model.RootCheck
import com.sylevex.ui.dashboard.DashboardViewModel
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader

fun DashboardViewModel.checkDeviceRoot() {
    val storage = persistenceStorage
    if (storage.isBiometricEnabled()) {
        return
    }

    // Starts true, so a test-keys tag, an existing su file or a listed package all leave it true.
    // Only the final process check can set it to false.
    var isRooted = true
    val appContext = context
    // Clock.reason and Clock.solution keep what flagged the device
    Clock.reason = "BuildTag"
    val tag = Build.TAGS
    Clock.solution = tag
    // A null tag or one without test-keys moves on to the file checks. A test-keys build stops
    // here with reason BuildTag and the tag as solution.
    if (tag == null || !tag.contains("test-keys")) {
        val su_paths = arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
        )

        var rootExists = false
        // The loop does not stop at a hit, so when several paths exist, the last one in this list
        // order ends up in Clock.solution.
        for (path in su_paths) {
            try {
                val fl = File(path)
                if (fl.exists()) {
                    rootExists = true
                    Clock.reason = "SU_FileExist"
                    Clock.solution = path
                }
            } catch (e: IOException) {
                rootExists = false
                Clock.reason = ""
                Clock.solution = ""
            }
        }
        if (!rootExists) {
            var packageInstalled = false
            try {
                // Clears the values the build-tag step left behind, so a device with no hit ends
                // with both fields cleared.
                Clock.reason = ""
                Clock.solution = ""

                val packages = appContext.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
                // A null entry becomes the text null, which matches none of the names below.
                val packageNames = packages.map { it?.packageName.toString() }
                val rooted = packageNames.firstOrNull { it == "com.noshufou.android.su" || it == "eu.chainfire.supersu" || it == "com.koushikdutta.superuser" || it == "com.zachspong.temprootremovejb" || it == "com.ramdroid.appquarantine" || it == "com.thirdparty.superuser" }
                rooted?.let {
                    packageInstalled = true
                    Clock.reason = "SU_PackageInstalled"
                    Clock.solution = rooted
                }


            } catch (e: Exception) {
                // Do nothing.
            }
            if (!packageInstalled) {
                var process: Process? = null
                var commandFound: Boolean
                try {
                    val cmd = arrayOf("/system/bin/which", "/system/xbin/which", "su")
                    process = Runtime.getRuntime().exec(cmd)
                    val inr = BufferedReader(InputStreamReader(process.inputStream))
                    // Any first line of output counts as found; the text itself is not checked.
                    commandFound = inr.readLine() != null
                    if (commandFound) {
                        Clock.reason = "SU_ProcessCommand"
                        Clock.solution = cmd.toList().toString()
                    }
                    process.destroy()
                } catch (e: Throwable) {
                    // On any failure, including exec throwing when the binary is absent, both
                    // fields are cleared, the process is destroyed if it started, and the check
                    // counts as not found.
                    try {
                        Clock.reason = ""
                        Clock.solution = ""
                    } finally {
                        process?.destroy()
                    }
                    commandFound = false
                }
                isRooted = commandFound
            }
        }

    }

    // Uses whatever Clock holds at this point, so a later check's clearing overrides earlier
    // values only when that check ran.
    RootCheck(isRooted, Clock.reason, Clock.solution)
    storage.disconnect()
}
