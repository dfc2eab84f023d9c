/*
 * Hosts the home banner view and forwards fragment visibility to the banner's IHomeWidget calls.
 */
package com.elralio.smarthome.ui.main;

import android.view.View;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportFragment;
import com.elralio.smarthome.ui.main.smart.HomeBannerView;

/**
 * 首页: the banner; it rotates only while the tab shows.
 */
public class SmartHomeFragment extends BaseSupportFragment {
    private HomeBannerView bannerView;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_smart_home;
    }

    @Override
    protected void initView(View view) {
        bannerView = view.findViewById(R.id.banner_view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab calls onViewRecycled and showing it again calls onBindViewHolder, pairing
        // each hide with a later show.
        if (hidden) {
            bannerView.onViewRecycled();
        } else {
            bannerView.onBindViewHolder();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner gets onViewRecycled once more when the fragment's view is destroyed, even if
        // the tab was already hidden.
        bannerView.onViewRecycled();
    }
}
