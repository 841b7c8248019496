/*
 * One shared, stateless instance shows short toasts from a string resource or plain text and
 * builds progress dialogs, so every call stands on its own.
 */
package cn.dalvitro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the dialog unshown, so the caller must call show(); the back key can dismiss it.
     * Note the resource id comes before the context here.
     */
    public ProgressDialog createProgress(int resId, Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(resId));
        dialog.setCancelable(true);
        return dialog;
    }
}
