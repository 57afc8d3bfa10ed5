package com.zennora.wifi.base;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * baseActivity
 *
 */
public class BaseActivity extends AutoLayoutActivity {
}
