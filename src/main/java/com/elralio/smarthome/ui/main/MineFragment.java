/*
 * Shows the mine tab layout and wires its one test button to start TestActivity.
 */
package com.elralio.smarthome.ui.main;

import android.content.Intent;
import android.view.View;

import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseSupportFragment;
import com.elralio.smarthome.ui.mine.TestActivity;

/**
 * 我的: opens the test screen.
 */
public class MineFragment extends BaseSupportFragment {

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // Each tap starts a new TestActivity from the hosting activity.
        view.findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TestActivity.class));
            }
        });
    }
}
