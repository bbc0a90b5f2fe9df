package com.sylevex.ui.setupdevices

import com.sylevex.core.model.OtherDevice

/**
 * A platform row as the set-up-devices list builds it: its set-up page comes as subtitleText, the
 * positive and negative texts stand for the dark and normal icon names, the icon and name as resources.
 */
@Suppress("FunctionName")
fun OtherDevice(
    titleText: String,
    subtitleText: String,
    positiveText: String,
    negativeText: String,
    iconId: Int,
    titleRes: Int
): OtherDevice = com.sylevex.core.model.OtherDevice(titleText, subtitleText, positiveText, negativeText, iconId, titleRes)
