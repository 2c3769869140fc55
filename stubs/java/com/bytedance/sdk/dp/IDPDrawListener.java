// Stand-in for the drama SDK's draw (feed) player listener (every callback a no-op the app may override).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPRefreshFinish() {}

    public void onDPPageChange(int position) {}

    public void onDPVideoPlay(Map<String, Object> map) {}

    public void onDPVideoCompletion(Map<String, Object> map) {}

    public void onDPVideoOver(Map<String, Object> map) {}

    public void onDPClose() {}

    public void onDPRequestStart(Map<String, Object> map) {}

    public void onDPRequestSuccess(List<Map<String, Object>> list) {}

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDPClickAuthorName(Map<String, Object> map) {}

    public void onDPClickAvatar(Map<String, Object> map) {}

    public void onDPClickComment(Map<String, Object> map) {}

    public void onDPClickLike(boolean isLike, Map<String, Object> map) {}

    public void onDPVideoPause(Map<String, Object> map) {}

    public void onDPVideoContinue(Map<String, Object> map) {}

    public void onDPClickShare(Map<String, Object> map) {}
}
