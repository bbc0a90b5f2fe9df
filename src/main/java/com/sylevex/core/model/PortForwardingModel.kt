package com.sylevex.core.model

/**
 * The port-forwarding answer's body; no caller reads a field of it.
 */
class PortForwardingModel
