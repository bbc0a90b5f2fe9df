/*
 * Shows a QR code made from the "barCodeUrl" intent extra, under a title taken from the
 * "description" extra or, when that extra is absent, a default string. The action button closes
 * the screen.
 */
package com.sylevex.ui.qr

import android.app.UiModeManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.sylevex.R
import app.base.BaseActivity
import app.databinding.ActionRowBaseBinding
import app.auth.AppUtils.createQrCodeBitmap

class QRCodeActivity : BaseActivity() {
    lateinit var binding: ActionRowBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, 2131558439, null, false, null)
        setContentView(binding.root)
        // A missing extras bundle also gives null here, so the title falls back to the default
        // string.
        val description = this.intent?.extras?.getString("description")
        if (description == null) {
            binding.titleText.text = getString(R.string.scanQrCodeWithAnotherDevice)
        } else {
            this.intent?.extras?.getString("description")?.let { desc ->
                binding.titleText.text = desc
            }
        }
        // Without a "barCodeUrl" extra nothing is loaded and the icon keeps whatever the layout
        // gives it.
        this.intent?.extras?.getString("barCodeUrl")?.let { barcode ->
            val bitmap = createQrCodeBitmap(barcode)
            // Glide puts the generated bitmap into the image view, tied to this activity's
            // lifecycle.
            Glide.with(this).load(bitmap).into(binding.icon)
        }
        binding.actionButton?.setOnClickListener {
            finish()
        }
        // On a television UI the close button takes focus, so D-pad users can leave the screen.
        if ((getSystemService(UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            binding.actionButton?.requestFocus()
        }
    }
}
