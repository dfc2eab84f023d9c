package com.elralio.smarthome.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * The screens' shared contract: getContentResId() is the content and initView() runs after it is
 * set; clicks on views given this as listener go to onClickView(); a subclass with @Subscribe
 * methods is registered on EventBus while it lives. getFullscreenPaddingLayout(), when not null, is
 * the layout padded below the status bar, which the content is drawn under.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        initView();
        padBelowStatusBar(this, getFullscreenPaddingLayout());
        register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getContentResId();

    protected abstract void initView();

    protected View getFullscreenPaddingLayout() {
        return null;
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

    static void padBelowStatusBar(Activity activity, View layout) {
        if (layout == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
        layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop() + height, layout.getPaddingRight(), layout.getPaddingBottom());
    }

    static void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(subscriber);
                return;
            }
        }
    }
}
