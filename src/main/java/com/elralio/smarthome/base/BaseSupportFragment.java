package com.elralio.smarthome.base;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseSupportFragment extends SupportFragment {
}
