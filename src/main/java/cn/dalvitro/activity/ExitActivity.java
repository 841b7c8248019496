/*
 * Finishes itself when an intent carrying FLAG_ACTIVITY_CLEAR_TOP reaches an existing instance, as
 * the exit helpers in BaseActivity and BaseFragment send.
 */
package cn.dalvitro.activity;

import android.content.Intent;
import android.os.Bundle;

public class ExitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }

    }

   
}
