/*
 * The consent screen reads UserConsentArgs from its arguments. The primary button calls
 * openMemberArea with the slug, and the two underlined text buttons and the divider each pass a
 * generated navigation direction to viewModel.openMap. On a TV-type UI mode the primary button
 * takes focus first, and back presses are consumed while the view exists.
 */
package com.sylevex.ui.permissions.userconsent

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import app.databinding.ButtonsBinding
import diagnostics.BindingFragment
import diagnostics.DiagnosticsViewModel

class UserConsentFragment : BindingFragment<ButtonsBinding>(ButtonsBinding::inflate) {
    val viewModel: DiagnosticsViewModel by viewModels()
    var args: UserConsentArgs? = null
    var linkMissing = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args = arguments?.let { UserConsentArgs.fromBundle(it) }
        // linkMissing is true when there are no arguments, or when via is null or empty.
        linkMissing = args?.via.isNullOrEmpty()
        // When there are no arguments or no slug, the empty string is passed unchanged to
        // openMemberArea on click.
        val slug = args?.slug ?: ""
        binding?.primaryButton?.setOnClickListener {
            viewModel.openMemberArea(slug)
        }

        // Television UI mode is driven by a D-pad, so a focused starting control is needed.
        if ((this.requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            binding?.primaryButton?.requestFocus()
            binding?.primaryButton?.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            }
        }

        binding?.secondButton?.let {
            // OR-ing the flag adds the underline and keeps the paint flags already set.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        binding?.firstButton?.let {
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        binding?.secondButton?.setOnClickListener(::secondIW)
        binding?.firstButton?.setOnClickListener(::firstIW)
        // Focus is requested here on every device, not just in television mode.
        binding?.primaryButton?.requestFocus()
        binding?.divider?.setOnClickListener(::DividerTap)
        // The callback starts out enabled. It is registered with viewLifecycleOwner, so it is
        // removed when the fragment's view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            // Back presses are swallowed while this screen is shown.
            override fun handleOnBackPressed() { }
        }

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Each tap handler ignores the clicked view and hands a generated direction to openMap. This
     * one targets the common diagnostics destination.
     */
    private fun DividerTap(view: View){
        viewModel.openMap(UserConsentFragmentDirections.actionUserConsentFragmentToCommonDiagnosticsFragment())

    }
    /**
     * Targets the manual-setup destination.
     */
    private fun firstIW(view: View){
        viewModel.openMap(UserConsentFragmentDirections.actionUserConsentFragmentToOpenVPNManualFragment())
    }

    /**
     * Targets the second destination.
     */
    private fun secondIW(view: View) {
        viewModel.openMap(UserConsentFragmentDirections.actionUserConsentFragmentToSecondFragment())
    }

}
