/*
 * Base activity whose onCreate, after the framework call, applies AndroidTools.setNoTitle and then
 * tints the system bars with system_color; subclasses get both by calling super.onCreate first.
 */
package com.melrafen.pt.base;

import android.app.Activity;
import android.os.Bundle;

import com.melrafen.pt.R;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.SystemBarTintUtil;

/**
 * 设置StateBar和navigationBar的颜色
 */
public class ActivityForSystemBarTint extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidTools.setNoTitle(this);
        SystemBarTintUtil.setSystemBarTint(this,R.color.system_color);
    }
}
