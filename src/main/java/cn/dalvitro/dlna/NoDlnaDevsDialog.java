/*
 * A dialog shown when no renderer was found. show() hides the caller's searching view once the
 * dialog is up, and the button clears both casting flags in MainApplication.
 */
package cn.dalvitro.dlna;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;

/**
 * Says that the search found no renderer. Showing it ends the player's "searching" view
 * (dlnaLoad); its button closes it and gives up casting, so the players' later checks stop
 * showing it again.
 */
public class NoDlnaDevsDialog extends Dialog {

    /**
     * May be null, and show then only shows the dialog.
     */
    private RelativeLayout dlnaLoad;

    public NoDlnaDevsDialog(Context context, int theme, int layout, RelativeLayout dlnaLoad) {
        super(context, theme);
        this.dlnaLoad = dlnaLoad;
        setContentView(layout);
        Button okButton = (Button) findViewById(R.id.no_dlna_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Clearing isDlna as well as isDlnaSerach means the user has left casting, not
                // just the search.
                MainApplication.isDlna = false;
                MainApplication.isDlnaSerach = false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (dlnaLoad != null) {
            // Hidden after super.show(), so the view goes only when the dialog is actually shown.
            dlnaLoad.setVisibility(View.GONE);
        }
    }
}
