package com.zennora.wifi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Tab fragment: subclasses inflate their view and find its children in onCreateView, then get
 * initData and initEvent once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is taken in onCreate, while attached, so it is the hosting activity.
        context = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initEvent, so event handlers may rely on loaded data.
        initData();
        initEvent();
    }

    public abstract View initView(LayoutInflater inflater);

    protected abstract void initFindViewById(View view);

    protected abstract void initData();

    protected void initEvent() {
    }
}
