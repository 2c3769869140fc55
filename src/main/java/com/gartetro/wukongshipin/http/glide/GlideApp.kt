package com.gartetro.wukongshipin.http.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

// Stands for Glide's generated GlideApp: delegates to Glide.
object GlideApp {

    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
