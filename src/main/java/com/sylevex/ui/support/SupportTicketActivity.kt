/*
 * Shows the support ticket screen. onCreate inflates the layout through data binding, sets the
 * toolbar as the action bar with an up arrow and a fixed title, and passes clicks on the action
 * button to a ClickHandler. The up arrow closes the screen.
 */
package com.sylevex.ui.support

import app.di.support.SupportTicketInjectable
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.sylevex.R
import app.databinding.ButtonEditBindingBase
import app.ui.handlers.ClickHandler
import app.support.SupportViewModel

class SupportTicketActivity : SupportTicketInjectable() {

    lateinit var binding: ButtonEditBindingBase
    /**
     * The view model is created only when value is first read, and JvmField exposes the Lazy
     * itself as a public field.
     */
    @JvmField val viewModelLazy: Lazy<SupportViewModel> = viewModels()

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_support_ticket)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setTitle("Support")

        binding.mActionButton.setOnClickListener(
            ClickHandler(
                4,
                this
            )
        )
    }

    /**
     * Only the up arrow is handled here, and it finishes the activity. Every other item goes to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
