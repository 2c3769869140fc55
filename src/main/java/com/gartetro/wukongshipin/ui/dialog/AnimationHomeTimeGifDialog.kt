package com.gartetro.wukongshipin.ui.dialog

import android.content.Context

// The same "+N coins" GIF dialog, shown for the 10-minute red packet.
class AnimationHomeTimeGifDialog {

    class Builder(context: Context) : AnimationGifDialog.Builder(context)
}
