package com.elralio.smarthome.ui.home.widget;

/**
 * A widget of the home page, told when it is shown and when it is put away.
 */
public interface IHomeWidget {
    void onBindViewHolder();

    void onViewRecycled();
}
