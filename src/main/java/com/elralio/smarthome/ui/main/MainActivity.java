/*
 * Hosts the app's three main screens under one bottom tab bar and asks the server for a newer app
 * build on every creation. onCreate either builds the three fragments and loads them into the
 * container with the first one showing, or reuses the instances the fragment manager kept across
 * recreation. initView wires the bottom bar so that picking a tab shows that tab's fragment and
 * hides the one before it. The mFragments array is the state they share: tab position i maps to
 * mFragments[i], so the tab order in initView and the array order must match. A later launch can
 * switch tabs through the "tab" extra handled in onNewIntent.
 */
package com.elralio.smarthome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportActivity;
import com.elralio.smarthome.base.BaseSupportFragment;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.api.AppApiUnit;
import com.elralio.smarthome.support.api.CommonApiListener;
import com.elralio.smarthome.support.api.bean.AppVersionBean;
import com.elralio.smarthome.support.download.SystemDownloadManager;
import com.elralio.smarthome.support.view.bottombar.BottomBar;
import com.elralio.smarthome.support.view.bottombar.BottomBarTab;
import com.elralio.smarthome.support.view.dialog.CommonDialog;
import com.elralio.smarthome.support.view.dialog.DialogUtil;

import me.yokeyword.fragmentation.ISupportFragment;

public class MainActivity extends BaseSupportActivity {

    private static final int REQ_MSG = 10;

    /**
     * Indexed by bottom-bar position (0 automation/home, 1 device, 2 mine) and filled in onCreate,
     * before a tab switch can read it.
     */
    private BaseSupportFragment[] mFragments = new BaseSupportFragment[3];
    private BottomBar mBottomBar;

    @Override
    protected int getContentResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null result means the fragments already exist from an earlier instance, so new
        // ones are only built on a fresh start and are not stacked twice in the container.
        BaseSupportFragment firstFragment = findFragment(SmartHomeFragment.class);
        if (firstFragment == null) {
            mFragments[0] = new SmartHomeFragment();
            mFragments[1] = new DeviceFragment();
            mFragments[2] = new MineFragment();

            // The 0 selects mFragments[0] as the fragment visible at start; the other two are
            // loaded but not shown.
            loadMultipleRootFragment(R.id.layout_container, 0, new ISupportFragment[]{mFragments[0], mFragments[1], mFragments[2]});
        } else {
            mFragments[0] = firstFragment;
            mFragments[1] = findFragment(DeviceFragment.class);
            mFragments[2] = findFragment(MineFragment.class);
        }

        // Runs on recreation too, so the update dialog can appear again after, for example, a
        // rotation.
        checkVersion();
    }

    @Override
    protected void initView() {
        mBottomBar = findViewById(R.id.bottomBar);

        mBottomBar.addItem(new BottomBarTab(this, R.mipmap.icon_main_tab_home, getString(R.string.main_tab_automation), R.mipmap.icon_main_tab_home_n))
                .addItem(new BottomBarTab(this, R.mipmap.icon_main_tab_device, getString(R.string.main_tab_device), R.mipmap.icon_main_tab_device_n))
                .addItem(new BottomBarTab(this, R.mipmap.icon_main_tab_mine, getString(R.string.main_tab_mine), R.mipmap.icon_main_tab_mine_n));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Both positions index straight into mFragments, so any tab added to the bar needs
                // a matching slot in the array.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }

    @Override
    public boolean isTopPaddingEnable() {
        return false;
    }

    @Override
    public void onClickView(View view) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "home" and "automation" both select tab 0, whose label is the automation string; a
        // missing or unknown value leaves the current tab unchanged.
        String tab = intent.getStringExtra("tab");
        if (tab != null) {
            if ("home".equals(tab)) {
                mBottomBar.setCurrentItem(0);
            } else if ("device".equals(tab)) {
                mBottomBar.setCurrentItem(1);
            } else if ("automation".equals(tab)){
                mBottomBar.setCurrentItem(0);
            } else if ("mine".equals(tab)) {
                mBottomBar.setCurrentItem(2);
            }
        }
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }

    @Override
    public void onBackPressedSupport() {
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its fragments stay in place for the next return.
        moveTaskToBack(true);
    }

    private void checkVersion() {
        // A failed request shows nothing, and the user only learns of a new build on a later
        // start.
        AppApiUnit.getInstance().getAppVersionInfo(new CommonApiListener<AppVersionBean>() {
            @Override
            public void onSuccess(final AppVersionBean bean) {
                // Only a strictly higher server versionCode prompts: server 13 against installed
                // 12 shows the dialog, 12 against 12 shows nothing.
                if (bean.versionCode > MainApplication.getApplication().getLocalInfo().appVersionCode) {
                    final CommonDialog dialog = DialogUtil.getCommonDialog(MainActivity.this);
                    dialog.title("发现新版本")
                            .content(String.format("最新版本%s,是否升级?", bean.versionName))
                            .negativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            })
                            .activeButton(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The saved file name comes from the server's versionName,
                                    // e.g. versionName 2.1 gives "/SmartHome-2.1.apk".
                                    SystemDownloadManager.downloadApk(MainActivity.this, bean.url, "/SmartHome-" + bean.versionName + ".apk");
                                }
                            }).show();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
            }
        });
    }

}
