/*
 * A title bar inflated from its own layout, whose setters each return the view so calls can chain,
 * as in title(...).enableBack(this).right(...).
 */
package com.elralio.smarthome.support.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralio.smarthome.R;

/**
 * The title bar: a title, a back button once enabled and a right button once given.
 */
public class TitleView extends FrameLayout {
    private final ImageView iv_back;
    private final TextView tv_title;
    private final ImageView iv_right;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this as its parent, so its views become children and the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_title, this);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_right = findViewById(R.id.iv_right);
    }

    public TitleView title(String title) {
        tv_title.setText(title);
        return this;
    }

    /**
     * The back button acts as the activity's back.
     */
    public TitleView enableBack(final Activity activity) {
        iv_back.setVisibility(VISIBLE);
        // The click goes through onBackPressed, so any back handling the activity overrides still
        // applies.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    /**
     * iconRes is a drawable resource, and a later call replaces both the icon and the listener.
     */
    public TitleView right(int iconRes, OnClickListener listener) {
        iv_right.setImageResource(iconRes);
        iv_right.setVisibility(VISIBLE);
        iv_right.setOnClickListener(listener);
        return this;
    }
}
