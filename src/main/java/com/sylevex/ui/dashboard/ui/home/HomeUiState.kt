package com.sylevex.ui.dashboard.ui.home

/** The home screen's state as its helpers set it. */
sealed class HomeUiState {
    object Idle : HomeUiState()
}
