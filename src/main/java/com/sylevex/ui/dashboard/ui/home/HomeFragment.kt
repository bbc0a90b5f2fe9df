package com.sylevex.ui.dashboard.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.sylevex.ui.base.connection.ConnectParams

/** The dashboard's home (connect) screen, the nav host's start; what it shows and does is the home issue's. */
class HomeFragment : Fragment() {
    val viewModel: HomeViewModel by viewModels()

    fun prepareServiceStart(params: ConnectParams?) = Unit

    fun setDnsResolver() = Unit
}
