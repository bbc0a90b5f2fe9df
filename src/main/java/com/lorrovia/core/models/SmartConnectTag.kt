/*
 * An enum with one constant, AUTOMATIC, and no other members.
 */
package com.lorrovia.core.models

enum class SmartConnectTag {
    AUTOMATIC
}
