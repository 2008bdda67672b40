package com.solteto.ddbiaoshi.common;

import android.app.Activity;

/**
 * 页面基类
 */
public class BaseFragment extends Activity {
}
