/*
 * An Intent that sets a boolean "protected" extra to true in both constructors, plus a static
 * check that reads the flag back from any Intent. An intent without the extra reports false.
 */
package com.brabetor.android.authentication;

import android.content.Context;
import android.content.Intent;

public class ProtectedIntent extends Intent {

    private static final String PROTECTED_EXTRA = "protected";

    //---------------------------//
    // Constructors              //
    //---------------------------//

    public ProtectedIntent() {
        markProtected();
    }

    public ProtectedIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
        markProtected();
    }

    //---------------------------//
    // Interface                 //
    //---------------------------//		

    public static boolean isProtected(Intent intent) {
        return intent.getBooleanExtra(PROTECTED_EXTRA, false);
    }

    /**
     * Called from each constructor after the super call, so the flag is set on every instance.
     */
    private void markProtected() {
        putExtra(PROTECTED_EXTRA, true);
    }
}
