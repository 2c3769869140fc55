// Stand-in for the drama SDK's detail-player request (drama id, start episode, settings).
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams {
    DPDramaDetailConfig config;
    long id;
    int index;

    public enum DPDramaEnterFrom { DEFAULT }

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        this.config = config;
        return this;
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    /**
     * currentDuration, fromGid and from ignore their values; only config, id and index reach the
     * player.
     */
    public DPWidgetDramaDetailParams currentDuration(int duration) { return this; }

    public DPWidgetDramaDetailParams fromGid(String gid) { return this; }

    public DPWidgetDramaDetailParams from(DPDramaEnterFrom from) { return this; }
}
