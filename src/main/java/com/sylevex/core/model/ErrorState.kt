package com.sylevex.core.model

/**
 * Stored when a token migration failed; callers only test whether one is stored.
 */
class ErrorState
