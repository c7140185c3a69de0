package com.didi.help.ui.browse;

import com.didi.help.ui.fragment.BaseFragment;

// 基础配置页面
public abstract class BaseSettingFragment extends BaseFragment {
}
