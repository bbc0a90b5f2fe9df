package com.sylevex.core.model

/**
 * The sign-up answer's body; no caller reads a field of it.
 */
class SignUpResponse
