// Stand-in for the Baidu content SDK's drama listener.
package com.baidu.mobads.sdk.api;

public interface CPUDramaListener {
    void onADExposed(CPUAdType type);

    void onADExposureFailed(CPUAdType type);

    void onAdClick(CPUAdType type);

    void onContentLoaded();

    void onContentFailed(int errorType, String message);

    void onVideoPlay(CPUDramaResponse response);

    void onVideoCollect(CPUDramaResponse response);
}
