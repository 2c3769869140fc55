// Stand-in for the drama SDK's detail-player listener (every callback a no-op the app may override).
package com.bytedance.sdk.dp;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public abstract class IDPDramaListener {
    public interface Callback {
        void onDramaRewardArrived();
    }

    public void onDPSeekTo(int position, long time) {}

    public void onDPPageChange(int position, Map<String, Object> map) {}

    public void onDPVideoPlay(Map<String, Object> map) {}

    public void onDPVideoPause(Map<String, Object> map) {}

    public void onDPVideoContinue(Map<String, Object> map) {}

    public void onDPVideoCompletion(Map<String, Object> map) {}

    public void onDPVideoOver(Map<String, Object> map) {}

    public void onDPClose() {}

    public void onDPRequestStart(Map<String, Object> map) {}

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDPRequestSuccess(List<Map<String, Object>> list) {}

    public void onDramaSwitch(Map<String, Object> map) {}

    public boolean isNeedBlock(DPDrama drama, int index, Map<String, Object> map) { return false; }

    public void showAdIfNeeded(DPDrama drama, Callback callback, Map<String, Object> map) {}

    public void onDramaGalleryClick(Map<String, Object> map) {}

    public void onDramaGalleryShow(Map<String, Object> map) {}

    public void onRewardDialogShow(Map<String, Object> map) {}

    public void onUnlockDialogAction(String action, Map<String, Object> map) {}

    public void onDurationChange(long current) {}

    public View createCustomView(ViewGroup container, Map<String, Object> map) { return null; }
}
