package com.sylevex.core.model

/**
 * Stored when a token migration failed, with the failure's code (-1 when none was given).
 */
class ErrorState(val errorCode: Int = -1)
