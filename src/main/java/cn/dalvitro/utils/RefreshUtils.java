/*
 * Its one static method has an empty body and changes no state.
 */
package cn.dalvitro.utils;

import android.app.Activity;

public class RefreshUtils {

    /** Called by each screen as it builds its views; there is nothing to prepare. */
    public static void initGui(Activity activity) {
    }
}
