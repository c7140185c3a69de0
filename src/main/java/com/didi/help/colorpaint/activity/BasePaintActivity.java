package com.didi.help.colorpaint.activity;

import com.didi.help.ui.activity.BaseActivity;

/**
 * Base of the drawing screens that are not the pad itself.
 */
public abstract class BasePaintActivity extends BaseActivity {
}
