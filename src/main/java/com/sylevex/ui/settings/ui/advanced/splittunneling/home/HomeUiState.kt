package com.sylevex.ui.settings.ui.advanced.splittunneling.home

import com.sylevex.core.data.inventory.Section
import com.sylevex.core.model.AppInfo

/** What the split-tunnel lists show. */
sealed class HomeUiState {
    /** The apps are being read. */
    object Loading : HomeUiState()

    /** The apps, as the repository's sections: the selected apps first, then the others. */
    data class SectionsLoaded(val sections: ArrayList<Section<AppInfo>>) : HomeUiState()
}
