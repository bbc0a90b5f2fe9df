package com.sylevex.core.data.inventory

/**
 * A compile-time constant is inlined at each use, so changing it means recompiling every caller.
 */
const val RECENTS_COUNT = 3
