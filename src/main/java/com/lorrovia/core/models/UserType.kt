/*
 * Two kinds of user, PREMIUM and FREEMIUM; ConnectionDetails records one of them.
 */
package com.lorrovia.core.models

enum class UserType {
    PREMIUM,
    FREEMIUM
}
