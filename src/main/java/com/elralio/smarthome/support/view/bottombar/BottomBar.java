/*
 * Keeps the tabs in the order they were added, with each tab's index as its position and
 * currentPosition marking the selected one. Each change of selection goes through setCurrentItem,
 * which switches the two tabs' looks before calling the listener. The selection is saved in a
 * Bundle together with the layout's own state.
 */
package com.elralio.smarthome.support.view.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar: tabs side by side, the first selected to begin with. Tapping a tab, or
 * setCurrentItem, selects it and tells the listener. The selected tab is kept when the screen is
 * recreated.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * An index into tabs that starts at 0, so the first tab added begins selected.
     */
    private int currentPosition = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The index is captured now, so a click on this tab always selects its own position.
        final int position = tabs.size();
        tabs.add(tab);
        tab.setSelected(position == currentPosition);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the bar's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        // The parent's state is stored under its own key so onRestoreInstanceState can hand it
        // back.
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", currentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // The tabs must be added before the state is restored; the old tab is cleared before the
        // saved one is selected.
        tabs.get(currentPosition).setSelected(false);
        currentPosition = bundle.getInt("position");
        tabs.get(currentPosition).setSelected(true);
    }

    public void setCurrentItem(int position) {
        int prePosition = currentPosition;
        // Tapping the tab that is already selected only reports a reselect, and nothing changes.
        if (position == prePosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        // The looks change before the listener is told, so moving from 0 to 2 calls
        // onTabUnselected(0) and then onTabSelected(2, 0).
        currentPosition = position;
        tabs.get(prePosition).setSelected(false);
        tabs.get(position).setSelected(true);
        if (listener != null) {
            listener.onTabUnselected(prePosition);
            listener.onTabSelected(position, prePosition);
        }
    }
}
