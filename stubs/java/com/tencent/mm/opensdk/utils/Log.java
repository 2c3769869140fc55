// Stands in for com.tencent.mm.opensdk.utils.Log (WeChat OpenSDK): logs through android.util.Log.
package com.tencent.mm.opensdk.utils;

public final class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
