/*
 * Built in code as a vertical, centered stack of an icon over a text, and setSelected switches
 * both between the two looks passed to the constructor.
 */
package com.elralio.smarthome.support.view.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralio.smarthome.support.util.DisplayUtil;

/**
 * A tab of the bottom bar: an icon over a title, each in its selected or unselected look.
 */
public class BottomBarTab extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF1976D2;
    private static final int COLOR_UNSELECTED = 0xFF757575;
    private final int selectedIconRes;
    private final int unselectedIconRes;
    private final ImageView icon;
    private final TextView title;

    /**
     * The argument order is the selected icon, then the title, then the unselected icon.
     */
    public BottomBarTab(Context context, int selectedIconRes, String title, int unselectedIconRes) {
        super(context);
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int size = DisplayUtil.dip2Pix(context, 24);
        // The icon is a 24 dp square, converted to pixels for this display.
        addView(icon, new LayoutParams(size, size));
        this.title = new TextView(context);
        this.title.setText(title);
        // The 12 is in setTextSize's default unit, scaled pixels.
        this.title.setTextSize(12);
        this.title.setGravity(Gravity.CENTER);
        addView(this.title);
        // This call comes last because setSelected uses icon and title; it starts every tab in the
        // unselected look.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The View's own selected state is kept as well, so state-based drawables still follow it.
        super.setSelected(selected);
        icon.setImageResource(selected ? selectedIconRes : unselectedIconRes);
        title.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }
}
