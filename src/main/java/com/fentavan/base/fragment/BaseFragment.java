/*
 * Gives fragments lazy, run-once initialization: initView and loadData run only after the activity
 * is created (isPrepared) and the fragment is visible to the user (isVisible). Both
 * setUserVisibleHint and onActivityCreated call lazyLoad, because either can happen first. isFirst
 * then blocks any further loads. The load is deferred by a short-lived thread that only sends a
 * message to mHandler, so the subclass hooks run later on the handler's thread rather than inside
 * the triggering callback. Subclasses supply the layout id, initView and loadData, and may
 * override onInvisible.
 */
package com.fentavan.base.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * describe:Fragment基类
 */

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    /**
     * 标志位，是否已经初始化完成
     */
    private boolean isPrepared;
    /**
     * 标志位，界面是否可见
     */
    protected boolean isVisible;
    /**
     * 控制整个Fragment生命周期中，数据初始化方法只执行执行一次
     */
    private boolean isFirst = true;

    protected Resources mResources;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onCreate; isVisible is still recorded, and lazyLoad does nothing
        // until onActivityCreated sets isPrepared.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getActivity supplies the context, so this relies on the fragment being attached when
        // onCreate runs.
        mResources = mContext.getResources();
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and returned again on later onCreateView calls; attach is
        // false because the fragment manager adds the view itself.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResource(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isPrepared = true;

        lazyLoad();
    }

    /**
     * 这个方法懒加载，
     * 如果界面已经对用户可见 && 初始化工作已完成 && 是第一次执行就加载数据
     */
    protected void lazyLoad() {
        // All three must hold; isFirst is cleared as soon as loading is scheduled, so loading
        // happens once per fragment instance.
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            // The thread does no work beyond posting MSG_INIT_VIEW, so initView and loadData run
            // on mHandler's thread after the current message returns.
            new Thread(run).start();
        }
    }

    private final int MSG_INIT_VIEW = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INIT_VIEW) {
                initView(mRootView);
                loadData();
                isFirst = false;
            }
        }
    };

    private Runnable run =new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_INIT_VIEW);
        }
    };

    /**
     * Layout inflated once as mRootView and passed to initView.
     */
    protected abstract int getLayoutResource();

    protected abstract void initView(View view);

    protected abstract void loadData();

    /**
     * Fragment不可见时的处理事件
     */
    protected void onInvisible(){

    }

}
