// Stands in for com.hjq.umeng.UmengClient (AndroidProject umeng module): analytics init and the device OAID (none here).
package com.hjq.umeng;

import android.app.Application;

import androidx.annotation.Nullable;

public final class UmengClient {

    @Nullable
    public static String deviceOaid;

    public static void init(Application application, boolean logEnable, String channelId) {}

    @Nullable
    public static String getDeviceOaid() {
        return deviceOaid;
    }
}
