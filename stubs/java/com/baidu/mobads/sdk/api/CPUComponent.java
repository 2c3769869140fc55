// Stand-in for the Baidu content SDK's drama component: a framework Fragment listing placeholder dramas.
package com.baidu.mobads.sdk.api;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CPUComponent extends Fragment {
    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        CpuAdView.addItems(list, "短剧");
        return list;
    }
}
