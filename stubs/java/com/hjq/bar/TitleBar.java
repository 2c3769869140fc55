// Stands in for com.hjq.bar.TitleBar (getActivity TitleBar): a bar with a clickable left icon.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TitleBar extends FrameLayout {

    private final ImageView mLeftView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        mLeftView = new ImageView(context);
        mLeftView.setScaleType(ImageView.ScaleType.CENTER);
        mLeftView.setContentDescription("返回");
        addView(mLeftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        // Wires only the left icon, unlike the real TitleBar, which also reports title and right
        // clicks.
        mLeftView.setOnClickListener(listener::onLeftClick);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        mLeftView.setImageResource(id);
        return this;
    }
}
