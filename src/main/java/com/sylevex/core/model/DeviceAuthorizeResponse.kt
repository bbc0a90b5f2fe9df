package com.sylevex.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The answer of a device authorization; no caller reads a field of it.
 */
@Parcelize
class DeviceAuthorizeResponse : Parcelable
