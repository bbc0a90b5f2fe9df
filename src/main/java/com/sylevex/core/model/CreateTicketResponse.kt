package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * tid is the created ticket's id.
 */
data class CreateTicketResponse(@SerializedName("tid") val tid: String)
