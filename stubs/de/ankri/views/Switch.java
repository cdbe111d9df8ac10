/*
 * Stand-in for de.ankri.views.Switch (a back-port of the on/off Switch widget, which no package
 * registry serves). Layouts name it; the app drives it as a plain CompoundButton
 * (setOnCheckedChangeListener, setChecked), so it is a two-state button.
 */
package de.ankri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class Switch extends CompoundButton {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
