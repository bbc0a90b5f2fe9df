package com.sylevex.core.model

/**
 * A row of the connection details: its title, kind, toggle state, value text, and the action a tap
 * runs (an Intent for ActionIntent).
 */
data class ConnectionInfo(
    val name: String,
    val type: DetailInfoType,
    val isEnabled: Boolean,
    val value: String,
    val action: Any,
    val actionType: ActionType = ActionType.ActionIntent
)
