// Stand-in for the drama SDK's players (detail and draw feed): a Fragment showing the current drama and episode;
// the feed goes to the next (drag up) or previous (drag down) drama.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPWidgetFragment extends Fragment implements IDPWidget {
    List<DPDrama> dramas;
    IDPDramaListener dramaListener; // detail player
    IDPDrawListener drawListener; // draw feed
    int index = 1; // current episode, 1-based
    private int position; // draw feed page
    private int blocked; // episode waiting for onDramaRewardArrived, 0 if none
    private boolean started;
    private float downX, downY; // where the feed's drag began
    private TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Made again by the system (a configuration change) without its drama: the app makes a new widget.
        if (dramas == null) return root;
        root.setBackgroundColor(Color.BLACK);
        text = new TextView(inflater.getContext());
        text.setTextColor(Color.WHITE);
        root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (dramaListener != null) {
            View custom = dramaListener.createCustomView(root, info(dramas.get(0), index));
            if (custom != null) root.addView(custom);
        }
        if (drawListener != null) root.setOnTouchListener(this::drag);
        show();
        if (!started && drawListener == null) {
            started = true;
            // The detail player "loads" for a second before its first episode.
            handler.postDelayed(() -> setCurrentDramaIndex(index), 1000);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The feed starts once it is first shown.
        if (!started && drawListener != null) {
            started = true;
            handler.post(() -> scrollTo(0));
        }
    }

    /** Draw feed: a vertical drag past the paging slop goes to the next (up) or previous (down) page. */
    private boolean drag(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int next = position + (dy < 0 ? 1 : -1);
            if (Math.abs(dy) > ViewConfiguration.get(view.getContext()).getScaledPagingTouchSlop()
                    && Math.abs(dy) > Math.abs(event.getX() - downX) && next >= 0 && next < dramas.size()) scrollTo(next);
        }
        return true;
    }

    /** Draw feed: moves to page {@code position} (0-based) and plays that drama. */
    public void scrollTo(int position) {
        this.position = position;
        drawListener.onDPPageChange(position);
        setCurrentDramaIndex(dramas.get(position).index);
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        DPDrama drama = dramas.get(position);
        this.index = index;
        blocked = 0;
        if (dramaListener != null && dramaListener.isNeedBlock(drama, index, info(drama, index))) {
            blocked = index;
            show();
            dramaListener.showAdIfNeeded(drama, () -> {
                if (blocked == index) play();
            }, info(drama, index));
        } else {
            play();
        }
    }

    private void play() {
        DPDrama drama = dramas.get(position);
        blocked = 0;
        show();
        DPSdk.played(drama.id, index);
        if (drawListener != null) {
            drawListener.onDPVideoPlay(info(drama, index));
            return;
        }
        dramaListener.onDPVideoPlay(info(drama, index));
        Map<String, Object> map = info(drama, index);
        map.put("index", index - 1);
        dramaListener.onDramaSwitch(map);
    }

    private void show() {
        if (text != null) text.setText(dramas.get(position).title + " 第" + index + "集" + (blocked != 0 ? " 未解锁" : ""));
    }

    private static Map<String, Object> info(DPDrama drama, int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("title", drama.title);
        map.put("desc", drama.desc);
        map.put("total", drama.total);
        map.put("index", index);
        return map;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getCurrentDramaIndex() {
        return index;
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
