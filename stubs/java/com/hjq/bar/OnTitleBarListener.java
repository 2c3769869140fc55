// Stands in for com.hjq.bar.OnTitleBarListener (getActivity TitleBar): clicks on the title bar (only its left icon here).
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
