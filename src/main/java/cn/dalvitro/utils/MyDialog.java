/*
 * Requests the no-title window feature in the constructor, before the caller can set any content.
 */
package cn.dalvitro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A plain dialog without a title bar. */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
