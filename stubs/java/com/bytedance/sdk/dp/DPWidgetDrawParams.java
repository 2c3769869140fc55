// Stand-in for the drama SDK's draw (feed) player request (only the listener is used).
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    IDPDrawListener listener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    /**
     * Every setter except listener ignores its value, so offsets, hidden parts and detail settings
     * never reach the feed.
     */
    public DPWidgetDrawParams adOffset(int offset) { return this; }

    public DPWidgetDrawParams drawContentType(int type) { return this; }

    public DPWidgetDrawParams drawChannelType(int type) { return this; }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) { return this; }

    public DPWidgetDrawParams hideChannelName(boolean hide) { return this; }

    public DPWidgetDrawParams hideDramaInfo(boolean hide) { return this; }

    public DPWidgetDrawParams hideDramaEnter(boolean hide) { return this; }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) { return this; }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) { return this; }
}
