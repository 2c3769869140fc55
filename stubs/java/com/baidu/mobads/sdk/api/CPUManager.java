// Stand-in for the Baidu content SDK's drama loader: gives a component and reports it loaded after the call returns.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CPUManager {
    public CPUManager(Context context) {
    }

    public CPUComponent loadDramaContent(CPUDramaRequestParams params, CPUDramaListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onContentLoaded);
        return new CPUComponent();
    }
}
