package com.sylevex.core.model

/**
 * The app and device values sent with every API call; App sets them at start.
 */
object BuildApi {
    var VERSION_NAME = ""
        private set
    var RELEASE_TYPE = ""
        private set
    var DEVICE_ID = ""
        private set
    var DEVICE_MODEL = ""
        private set
    var DEVICE_TYPE = ""
        private set
    var ANDROID_VERSION = ""
        private set

    fun setBasicParams(
        versionName: String,
        releaseType: String,
        deviceId: String,
        deviceModel: String,
        deviceType: String,
        androidVersion: String
    ) {
        VERSION_NAME = versionName
        RELEASE_TYPE = releaseType
        DEVICE_ID = deviceId
        DEVICE_MODEL = deviceModel
        DEVICE_TYPE = deviceType
        ANDROID_VERSION = androidVersion
    }
}
