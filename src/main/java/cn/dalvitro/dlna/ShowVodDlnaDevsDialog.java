/*
 * Replaces castToDevice so that, when the dialog's context is a VodPlayActivity, casting goes to
 * that activity's play(); with any other context a pick does nothing.
 */
package cn.dalvitro.dlna;

import android.content.Context;

import cn.dalvitro.activity.vod.VodPlayActivity;

/**
 * The VOD player's twin of ShowDlnaDevsDialog: a pick casts the current video, from the position
 * reached on the phone.
 */
public class ShowVodDlnaDevsDialog extends ShowDlnaDevsDialog {

    public ShowVodDlnaDevsDialog(Context context, int theme, int layout, String[] devsName) {
        super(context, theme, layout, devsName);
    }

    @Override
    protected void castToDevice() {
        if (context instanceof VodPlayActivity) {
            ((VodPlayActivity) context).play();
        }
    }
}
