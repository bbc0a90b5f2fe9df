/*
 * Lists where a ping host came from: server, local, or none.
 */
package com.lorrovia.sdk.android.utb

enum class PingHostType {
    SERVER,
    LOCAL,
    NONE
}
