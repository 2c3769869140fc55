// Stand-in for the drama SDK's detail-player settings (only the listener is used).
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Only listener is kept; obtain's mode and every other setter are ignored, so these settings never
 * reach the player.
 */
public class DPDramaDetailConfig {
    IDPDramaListener listener;

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig();
    }

    public DPDramaDetailConfig bottomOffset(int offset) { return this; }

    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) { return this; }

    public DPDramaDetailConfig scriptTipsTopMargin(int margin) { return this; }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) { return this; }

    public DPDramaDetailConfig showCellularToast(boolean show) { return this; }

    public DPDramaDetailConfig hideMore(boolean hide) { return this; }

    public DPDramaDetailConfig freeSet(int count) { return this; }

    public DPDramaDetailConfig lockSet(int count) { return this; }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DPDramaDetailConfig adListener(IDPAdListener listener) { return this; }
}
