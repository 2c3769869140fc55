// Stand-in for the drama SDK's content requests and widget factory.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    void requestDrama(List<Long> ids, DramaCallback callback);

    void getDramaHistory(int page, int count, DramaCallback callback);

    void searchDrama(String query, boolean fuzzy, int page, int count, DramaCallback callback);

    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void requestAllDrama(int page, int count, boolean needHistory, DramaCallback callback);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DPDrama> list, Map<String, Object> map);
    }

    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> categories);
    }
}
