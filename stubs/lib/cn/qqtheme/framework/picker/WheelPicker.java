// Stand-in for AndroidPicker's cn.qqtheme.framework.picker.WheelPicker (1.0.x): the base of the
// wheel pickers, holding the wheel settings that subclasses read when they build their wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;

public abstract class WheelPicker extends ConfirmPopup<View> {
    protected int textSize = 16;
    protected int textColorNormal = Color.GRAY;
    protected int textColorFocus = Color.BLACK;
    protected boolean lineVisible = true;
    protected int lineColor = Color.LTGRAY;
    protected int offset = 1;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
