package com.sylevex.core.model

/**
 * What tapping a connection-detail row does: start its Intent, open the page of a slug, or nothing.
 */
sealed class ActionType {
    object ActionIntent : ActionType()
    object ActionSlug : ActionType()
    object ActionNone : ActionType()
}
