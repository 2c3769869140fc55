// Stands in for com.hjq.base.action.AnimAction: dialog window animation style ids (framework styles).
package com.hjq.base.action;

public interface AnimAction {

    int ANIM_SCALE = android.R.style.Animation_Dialog;

    int ANIM_IOS = android.R.style.Animation_Dialog;

    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
}
