/*
 * A single-case sealed type whose MigrateToEmail prints its own name.
 */
package com.sylevex.core.model

sealed class FusionAuthAction {
    object MigrateToEmail : FusionAuthAction() {
        override fun toString(): String = "MigrateToEmail"
    }
}
