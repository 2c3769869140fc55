// Stand-in for the Baidu content SDK's news feed view: placeholder items; requestData reports impressions after it returns.
// A tap on an item reports a content click and the landing page it opens.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

public class CpuAdView extends LinearLayout {
    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appSid, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
        addItems(this, "资讯");
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setOnClickListener(v -> {
            listener.onContentClick();
            listener.onLpContentStatus(new HashMap<>());
        });
    }

    static void addItems(LinearLayout list, String kind) {
        list.setOrientation(VERTICAL);
        for (int i = 1; i <= 3; i++) {
            TextView item = new TextView(list.getContext());
            item.setText(kind + " " + i);
            item.setPadding(24, 24, 24, 24);
            list.addView(item);
        }
    }

    /**
     * Always reports 3 contents and 1 ad seen, unlike the SDK's view, whose counts follow what it
     * actually loaded.
     */
    public void requestData() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentImpression("3");
            listener.onAdImpression("1");
        });
    }

    /**
     * onResume and onDestroy do nothing in this stub.
     */
    public void onResume() {
    }

    public void onDestroy() {
    }

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);

        void onLpContentStatus(Map<String, Object> map);

        void onExitLp();
    }
}
