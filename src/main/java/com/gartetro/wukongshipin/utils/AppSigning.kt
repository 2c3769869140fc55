package com.gartetro.wukongshipin.utils

import android.content.Context
import android.provider.Settings

// Device identity used as deviceNo.
object AppSigning {

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
