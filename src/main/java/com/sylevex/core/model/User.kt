package com.sylevex.core.model

/**
 * The user of a user-info answer; no caller reads a field of it.
 */
class User
