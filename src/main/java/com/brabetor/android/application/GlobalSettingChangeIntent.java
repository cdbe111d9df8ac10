/*
 * Intent carrying only a fixed action string named after this class.
 */
package com.brabetor.android.application;

import android.content.Intent;

public class GlobalSettingChangeIntent extends Intent
{
    public GlobalSettingChangeIntent()
    {
        super("com.brabetor.android.application.GlobalSettingChangeIntent");
    }
}
