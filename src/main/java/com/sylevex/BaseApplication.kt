package com.sylevex

import android.app.Application

/** The application's base class; ComponentApplication (the DI graph's holder) and App extend it. */
abstract class BaseApplication : Application()
