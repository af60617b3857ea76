@file:JvmName("VideoDownloaderApplicationKt")

package com.calderen.android

import android.content.Context
import com.calderen.android.injection.ApplicationComponent

/**
 * Works from any Context because the application context is cast to VideoDownloaderApplication.
 * Any other Application class throws ClassCastException here.
 */
fun Context.getAppComponent(): ApplicationComponent =
    (applicationContext as VideoDownloaderApplication).appComponent

@JvmName("appComponentOf")
fun getAppComponent(context: Context): ApplicationComponent = context.getAppComponent()
