/*
 * Holds an id, title, optional connected message, icon and theme color. Instances come only from
 * the nested Builder, whose constructors fix every value up front and offer no setters. build then
 * calls the outer constructor that matches whether a connected message was supplied. The fields
 * are public vars, so they can still be changed after build.
 */
package com.lorrovia.core.models

class AtomNotification {
    var notificationId: Int = 0
    var notificationTitle: String? = null
    var notificationConnectedMessage: String? = null
    var notificationIcon: Int = 0
    var themeColor: Int = 0

    /**
     * Leaves notificationConnectedMessage at its null initializer; build uses this when the
     * Builder got no message.
     */
    private constructor(
        notificationId: Int,
        notificationTitle: String?,
        notificationIcon: Int,
        themeColor: Int
    ) {
        this.notificationId = notificationId
        this.notificationTitle = notificationTitle
        this.notificationIcon = notificationIcon
        this.themeColor = themeColor
    }

    private constructor(
        notificationId: Int,
        notificationTitle: String?,
        notificationConnectedMessage: String?,
        notificationIcon: Int,
        themeColor: Int
    ) {
        this.notificationId = notificationId
        this.notificationTitle = notificationTitle
        this.notificationConnectedMessage = notificationConnectedMessage
        this.notificationIcon = notificationIcon
        this.themeColor = themeColor
    }

    class Builder {
        /**
         * The 0 initializer is always overwritten, because both constructors assign
         * notificationId.
         */
        private var notificationId: Int = 0
        private var notificationTitle: String
        private var notificationConnectedMessage: String? = null
        private var notificationIcon: Int
        private var themeColor: Int

        /**
         * The title is non-null here even though the built object allows null, so a freshly built
         * notification always has a title.
         */
        constructor(
            notificationId: Int,
            notificationTitle: String,
            notificationIcon: Int,
            themeColor: Int
        ) {
            this.notificationId = notificationId
            this.notificationTitle = notificationTitle
            this.notificationIcon = notificationIcon
            this.themeColor = themeColor
        }

        constructor(
            notificationId: Int,
            notificationTitle: String,
            notificationConnectedMessage: String,
            notificationIcon: Int,
            themeColor: Int
        ) {
            this.notificationId = notificationId
            this.notificationTitle = notificationTitle
            this.notificationConnectedMessage = notificationConnectedMessage
            this.notificationIcon = notificationIcon
            this.themeColor = themeColor
        }

        /**
         * build is a method that is used to build an AtomNotification object.
         * It returns an AtomNotification object.
         */
        fun build(): AtomNotification {
            // For example, Builder(1, "VPN", icon, color).build() takes the else branch and leaves
            // the message null. The five-argument Builder always takes this branch, because its
            // message parameter is non-null.
            return if (notificationConnectedMessage != null) {
                AtomNotification(
                    notificationId,
                    notificationTitle,
                    notificationConnectedMessage!!,
                    notificationIcon,
                    themeColor
                )
            } else {
                AtomNotification(notificationId, notificationTitle, notificationIcon, themeColor)
            }
        }
    }
}
