package com.sylevex.core.model

/**
 * The troubleshooting messages of the VPN SDK's error codes.
 */
data class Errors(val atom: ArrayList<Error>)
