/*
 * Runs BaseActivity's setup on the fragment-managing SupportActivity: in onCreate the content is
 * set, initView() runs, the layout is padded below the status bar unless isTopPaddingEnable()
 * returns false, and the activity joins EventBus if it has @Subscribe methods; onDestroy leaves
 * EventBus.
 */
package com.elralio.smarthome.base;

import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * BaseActivity's contract on the fragment-managing SupportActivity; here isTopPaddingEnable() can
 * turn the padding below the status bar off.
 */
public abstract class BaseSupportActivity extends SupportActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        initView();
        if (isTopPaddingEnable()) {
            BaseActivity.padBelowStatusBar(this, getFullscreenPaddingLayout());
        }
        // Registration comes after initView(), so views and fields set up there exist before any
        // event is delivered.
        BaseActivity.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only classes with @Subscribe methods were registered, so the check skips the others.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getContentResId();

    protected abstract void initView();

    protected View getFullscreenPaddingLayout() {
        return null;
    }

    /**
     * Override to return false to keep the content's top padding as laid out.
     */
    public boolean isTopPaddingEnable() {
        return true;
    }

    public abstract void onClickView(View v);

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    /**
     * Whether logging out closes this screen.
     */
    public boolean finishWhenLogout() {
        return false;
    }
}
