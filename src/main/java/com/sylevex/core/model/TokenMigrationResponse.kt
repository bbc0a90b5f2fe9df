package com.sylevex.core.model

/**
 * The token-import answer's body; no caller reads a field of it.
 */
class TokenMigrationResponse
