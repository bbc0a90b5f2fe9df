package com.sylevex.ui.referafriend

/** What the refer-a-friend screen tells its view model. */
sealed class ReferAFriendEvent {
    object Init : ReferAFriendEvent()
    object ShareClicked : ReferAFriendEvent()
    data class Loading(val isLoading: Boolean) : ReferAFriendEvent()
}
