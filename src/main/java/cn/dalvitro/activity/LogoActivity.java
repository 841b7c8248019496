/*
 * Runs start-up on one worker thread: the server clock, then the config index's "paths", then the
 * version document, with results sent back to a main-thread Handler. A config failure stops the
 * sequence and shows a dialog that opens the wireless settings or closes the screen. Coming back
 * from settings runs the whole load again through onRestart. On success, goOn picks the next
 * screens once and finishes this activity, so Back never returns here.
 */
package cn.dalvitro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.Iterator;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.live.LivePlayActivity;
import cn.dalvitro.activity.live.timeshift.ServerTimeThread;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.activity.vod.VodPlayActivity;
import cn.dalvitro.constants.Constants;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.HttpTools;
import cn.dalvitro.weibo.VisitCntvWebActivity;

/**
 * The launcher: loads the config index into MainApplication.getPaths(), with the server's clock
 * and version, then opens the guide on the first run, else the main screen; a push, deep-link or
 * reservation start then opens its own screen on top, with the extras it was started with.
 */
public class LogoActivity extends Activity {

    private static final int MSG_LOADED = 1;
    private static final int MSG_FAILED = 2;

    /**
     * Created on the UI thread, so the offset is stored and the dialog or next screen is shown
     * from the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ServerTimeThread.SERVER_TIME_SUCCESS) {
                // obj is expected to be the offset in milliseconds as a String; MainApplication
                // keeps it in seconds.
                MainApplication.setServerTimeOffset(Long.parseLong((String) msg.obj));
            } else if (msg.what == MSG_LOADED) {
                goOn();
            } else if (msg.what == MSG_FAILED) {
                showNetworkDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        loadConfig();
    }

    private void loadConfig() {
        final MainApplication application = (MainApplication) getApplication();
        new Thread() {
            @Override
            public void run() {
                // run() is called directly, so the clock request runs on this same worker thread
                // and ends before the config request starts. Anything it sends before returning is
                // queued ahead of MSG_LOADED.
                new ServerTimeThread(LogoActivity.this, handler, Constants.BASE_PATH).run();
                try {
                    JSONObject paths = new JSONObject(HttpTools.get(Constants.BASE_PATH)).getJSONObject("paths");
                    Iterator<?> keys = paths.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Every entry is copied as a string. Keys from an earlier load stay in the
                        // map, and a key loaded again is overwritten.
                        application.getPaths().put(key, paths.getString(key));
                    }
                } catch (Exception e) {
                    Logs.e("LogoActivity", "config: " + e);
                    // The return skips the version load and MSG_LOADED, so start-up waits on the
                    // dialog instead of going on with no config.
                    handler.sendEmptyMessage(MSG_FAILED);
                    return;
                }
                // A version failure is only logged, so start-up goes on with the server version
                // left as it was (0 if never set).
                loadVersion(application);
                handler.sendEmptyMessage(MSG_LOADED);
            }
        }.start();
    }

    /** The server's version document, as SettingActivity reads it. */
    private void loadVersion(MainApplication application) {
        try {
            JSONObject data = new JSONObject(HttpTools.post(application.getPaths().get("version_url") + "&applyName=1369294887"))
                    .getJSONObject("data");
            // If versionsNum is missing or not a number, the exception also skips the two lines
            // below, and the info and URL keep their earlier values.
            MainApplication.setServerVersion(Integer.parseInt(data.getString("versionsNum")));
            // The null default keeps an absent field null rather than a text value.
            MainApplication.setmVersionsInfo(data.optString("versionsInfo", null));
            MainApplication.versionsUrl = data.optString("versionsUrl", null);
        } catch (Exception e) {
            Logs.e("LogoActivity", "version: " + e);
        }
    }

    private void goOn() {
        SharedPreferences preferences = getSharedPreferences("guide", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        // "first_start" defaults to true, so a fresh install takes this branch. It is written
        // false before the guide starts, so the guide shows only once even if the user leaves it
        // early. On this run any push or deep-link extras are not used.
        if (preferences.getBoolean("first_start", true)) {
            preferences.edit().putBoolean("first_start", false).commit();
            Intent guide = new Intent(this, GuideActivity.class);
            guide.putExtra("prePage", GuideActivity.PRE_PAGE_FIRST);
            startActivity(guide);
        } else {
            Intent main = new Intent(this, MainActivity.class);
            if (extras != null) {
                // The main screen gets every start extra as well, so it can read them too.
                main.putExtras(extras);
            }
            startActivity(main);
            // Started after the main screen, so the target sits above it and Back from the target
            // lands on main.
            Class<?> target = notifyTarget(getIntent().getStringExtra("isNotify"));
            if (target != null) {
                Intent intent = new Intent(this, target);
                // isNotify matched, so it came from these extras and extras is not null here.
                intent.putExtras(extras);
                intent.putExtra("appon", true);
                startActivity(intent);
            }
        }
        // Removing this screen keeps it out of the back stack on every path.
        finish();
    }

    /** The screen a push or deep-link start opens over the main screen, by its isNotify value. */
    private static Class<?> notifyTarget(String isNotify) {
        // Only these four isNotify values open a screen. Anything else, null included, returns
        // null, and only the main screen opens.
        if ("pushvod".equals(isNotify) || "pushvodsingle".equals(isNotify)) {
            return VodPlayActivity.class;
        } else if ("pushlive".equals(isNotify)) {
            return LivePlayActivity.class;
        } else if ("h5push".equals(isNotify)) {
            return VisitCntvWebActivity.class;
        }
        return null;
    }

    private void showNetworkDialog() {
        // The dialog can't be dismissed with Back or an outside tap, so the user must either open
        // the settings or close this screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.base_dialog_title)
                .setMessage(R.string.base_dialog_content)
                .setPositiveButton(R.string.base_dialog_btn_set, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opening the settings stops this activity; coming back triggers onRestart
                        // and a fresh load.
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onRestart() {
        // This runs on every return from the stopped state, not only from the settings, and each
        // call starts another worker thread.
        super.onRestart();
        // Back from the network settings: try again.
        loadConfig();
    }
}
