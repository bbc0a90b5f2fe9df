package app.auth

import com.sylevex.R
import android.Manifest
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration.UI_MODE_TYPE_TELEVISION
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import app.protocol.settings.ClickAction
import app.protocol.settings.DialogShowListener
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import hilt.DialogClickListener

/** The app's device and dialog helpers. */
object AppUtils {
    @JvmStatic
    @Throws(WriterException::class)
    fun createQrCodeBitmap(link: String): Bitmap {
        // Requested size in pixels. The width and height below come from the matrix, so the bitmap
        // takes whatever size it reports.
        val size = 660

        val bitMatrix = MultiFormatWriter().encode(link, BarcodeFormat.QR_CODE, size, size)
        val width = bitMatrix.width
        val height = bitMatrix.height
        // Set modules become black pixels, all others white
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (bitMatrix.get(x, y)) {
                    // Row-major index: pixel (x, y) sits at y * width + x. For example, x=3, y=2 and
                    // width=660 give 1323.
                    pixels[y * width + x] = Color.BLACK
                } else {
                    pixels[y * width + x] = Color.parseColor("#FFFFFF")
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Stride equals width because the pixels are packed row after row with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }


    @JvmStatic
    fun isFireTvDevice(context: Context): Boolean {
        // Either the model name or the Fire TV system feature is enough on its own.
        return Build.MODEL == "AFTN" || context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
    }

    @JvmStatic
    fun isTelevisionMode(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == UI_MODE_TYPE_TELEVISION
    }

    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == 0
    }

    /**
     * A reusable function to show an alert dialog.
     *
     * @param context The Context used to create the dialog.
     * @param title The title of the dialog.
     * @param message The main message of the dialog.
     * @param positiveButtonText The text for the positive button.
     * @param onPositiveClick A lambda function to be executed when the positive button is clicked.
     * It takes no arguments and returns Unit.
     * @param negativeButtonText An optional text for the negative button.
     * @param onNegativeClick An optional lambda for the negative button.
     */
    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: String,
        message: String,
        positiveButtonText: String,
        onPositiveClick: () -> Unit,
        negativeButtonText: String?,
        onNegativeClick: (() -> Unit)?,
    ) {
        val builder = MaterialAlertDialogBuilder(context, R.style.coloredButton).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positiveButtonText, DialogClickListener(1, onPositiveClick))
        }

        // The negative button is added only when its text is given. onNegativeClick may still be null
        // here.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, ClickAction(1, onNegativeClick))
        }

        val dialog = builder.create()
        // Set before show() so the listener is in place for the first display.
        dialog.setOnShowListener(DialogShowListener(1, dialog, context))

        dialog.show()
    }
}
