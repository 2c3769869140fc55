// Stand-in for the drama content SDK: answers from the catalogue dp_catalogue.json and keeps the play history in memory.
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * The real SDK serves these lists from its content service; here each answer comes from the
 * bundled catalogue and is posted to the main thread after the call returns.
 */
public class DPSdk {
    private static boolean started;
    private static List<DPDrama> catalogue;
    /** Drama id to the last episode played through a widget, least recent first. */
    private static final LinkedHashMap<Long, Integer> history = new LinkedHashMap<>();

    public static void start() {
        started = true;
    }

    public static boolean isStartSuccess() {
        return started;
    }

    static void played(long id, int index) {
        history.remove(id);
        history.put(id, index);
    }

    /** Copies of the catalogue dramas that match, each with index = its last episode played (1 if never). */
    static List<DPDrama> dramas(Predicate<DPDrama> filter) {
        Gson gson = new Gson();
        if (catalogue == null) {
            catalogue = Arrays.asList(gson.fromJson(new InputStreamReader(
                    DPSdk.class.getResourceAsStream("/dp_catalogue.json"), StandardCharsets.UTF_8), DPDrama[].class));
        }
        List<DPDrama> list = new ArrayList<>();
        for (DPDrama d : catalogue) {
            if (filter.test(d)) {
                DPDrama copy = gson.fromJson(gson.toJson(d), DPDrama.class);
                copy.index = history.getOrDefault(d.id, 1);
                list.add(copy);
            }
        }
        return list;
    }

    /** Page {@code page} (1-based) of {@code count} items; count 0 means all. */
    private static void answer(List<DPDrama> list, int page, int count, IDPWidgetFactory.DramaCallback callback) {
        long from = count <= 0 ? 0 : Math.min(list.size(), Math.max(0, (long) (page - 1) * count));
        long to = count <= 0 ? list.size() : Math.min(list.size(), from + count);
        List<DPDrama> result = new ArrayList<>(list.subList((int) from, (int) to));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result, new HashMap<>()));
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            public void requestDrama(List<Long> ids, DramaCallback callback) {
                List<DPDrama> list = new ArrayList<>();
                for (Long id : ids) list.addAll(dramas(d -> d.id == id));
                answer(list, 1, 0, callback);
            }

            public void getDramaHistory(int page, int count, DramaCallback callback) {
                List<DPDrama> list = new ArrayList<>();
                for (Long id : history.keySet()) list.addAll(dramas(d -> d.id == id));
                Collections.reverse(list);
                answer(list, page, count, callback);
            }

            public void searchDrama(String query, boolean fuzzy, int page, int count, DramaCallback callback) {
                answer(dramas(d -> query != null && (fuzzy ? d.title.contains(query) : d.title.equals(query))), page, count, callback);
            }

            public void requestAllDramaByRecommend(int page, int count, DramaCallback callback) {
                answer(dramas(d -> true), page, count, callback);
            }

            public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
                answer(dramas(d -> d.type.equals(category)), page, count, callback);
            }

            public void requestDramaCategoryList(DramaCategoryCallback callback) {
                LinkedHashSet<String> types = new LinkedHashSet<>();
                for (DPDrama d : dramas(d -> true)) types.add(d.type);
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new ArrayList<>(types)));
            }

            public void requestAllDrama(int page, int count, boolean needHistory, DramaCallback callback) {
                answer(dramas(d -> true), page, count, callback);
            }

            public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
                DPWidgetFragment widget = new DPWidgetFragment();
                widget.dramas = dramas(d -> d.id == params.id);
                widget.index = Math.max(1, params.index);
                widget.dramaListener = params.config.listener;
                return widget.dramas.isEmpty() ? null : widget;
            }

            public IDPWidget createDraw(DPWidgetDrawParams params) {
                DPWidgetFragment widget = new DPWidgetFragment();
                widget.dramas = dramas(d -> true);
                widget.drawListener = params.listener;
                return widget;
            }
        };
    }
}
