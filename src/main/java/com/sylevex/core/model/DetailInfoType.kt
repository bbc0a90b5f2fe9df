package com.sylevex.core.model

/**
 * A connection-detail row shows a value or a toggle.
 */
sealed class DetailInfoType {
    object Value : DetailInfoType()
    object Toggle : DetailInfoType()
}
