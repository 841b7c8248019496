/*
 * Closes the soft keyboard through the input method service, using the window token of the view
 * that has focus.
 */
package cn.dalvitro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyBoardUtils {

    /** Hides the soft keyboard of the activity's focused view, if the context is an activity showing one. */
    public static void hideKeyBoard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The window token comes from the focused view, so with nothing focused there is no window
        // to hide the keyboard for.
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
