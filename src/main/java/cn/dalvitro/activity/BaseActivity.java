/*
 * Base activity for the app's screens. onCreate hides the title bar and applies the saved choice
 * of simplified or traditional Chinese to the resources. It then sends the user back to
 * LogoActivity when the application holds no path data. The toast, resource-string,
 * progress-dialog and network helpers all read the activity field, which only initView sets. When
 * no network is active, the network checks show a dialog that opens the system wireless settings
 * or can close the calling activity. Every startActivity call made through this class gets the
 * same fade-in transition.
 */
package cn.dalvitro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;
import cn.dalvitro.activity.main.MainActivity;
import cn.dalvitro.logs.Logs;
import cn.dalvitro.utils.RefreshUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

/***
 * activity基类
 * 
 * 
 */
public class BaseActivity extends Activity {
    /**
     * Set only by initView and cleared in onDestroy. getResString and the network checks
     * dereference it directly, so they need initView to have run first.
     */
    protected Activity activity;
  
    /**
     * Only cleared in onDestroy; createProgress returns a new dialog rather than storing it here.
     */
    protected ProgressDialog dialog;
    /**
     * Assigned in onCreate before the path check, so subclasses can use it once super.onCreate
     * returns.
     */
    protected MainApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set; because this runs inside
        // super.onCreate, it comes before any subclass calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before subclasses inflate their layouts, so later string and layout lookups resolve
        // against the chosen locale.
        initLanguage();
        // 获取application对象
        application = (MainApplication) getApplication();
        // 路径数据为空时重新从启动页开始
        if (application.getPaths().get("dianbo_index") == null
                && application.getPaths().get("zhibo_index") == null) {
            Logs.e("jsx=onCreate", "BaseActivity==closeActivity()");
            // Only when both path keys are missing; one present is enough. This activity is
            // finished after the launch.
            Intent intent = new Intent(this, LogoActivity.class);
            // CLEAR_TOP finishes any activities above an existing LogoActivity in the task, so the
            // app restarts from that screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish only marks this activity to close; the subclass's own onCreate body still
            // runs after super.onCreate returns.
            finish();
        }

    }

    /** 国语,繁体 */
    private void initLanguage() {
        SharedPreferences pref = getSharedPreferences("setting_on_off",
                Context.MODE_PRIVATE);
        String onoff = pref.getString("locale_on_off", "");
        // Only the exact string "1" selects traditional Chinese; any other value, including the
        // empty default when the key is absent, selects simplified.
        if (onoff.equals("1")) {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.locale = Locale.TRADITIONAL_CHINESE;
            DisplayMetrics dm = res.getDisplayMetrics();
            // updateConfiguration applies the new locale to these resources, so later getString
            // calls return the matching translation.
            res.updateConfiguration(config, dm);
        } else {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.locale = Locale.SIMPLIFIED_CHINESE;

            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(config, dm);
        }
    }

    /**
     * True only when the locale prints as zh_TW, which is what Locale.TRADITIONAL_CHINESE gives;
     * the simplified branch gives zh_CN and so false.
     */
    private boolean isUnSimple() {
        Configuration config = getResources().getConfiguration();
        String unsimple = config.locale.toString();

        return "zh_TW".equals(unsimple) ? true : false;
    }
    /** 设置繁体简体 */
    protected void setTextViewToUnSimpleOrSimple(TextView textView,
            String simpleString) {
        // Converts only under a traditional locale with non-null text; e.g. under zh_TW a
        // simplified string goes through s2t before display. A null string takes the else branch
        // unchanged.
        if (isUnSimple() && simpleString != null) {
            try {
                String unsimple = JChineseConvertor.getInstance().s2t(
                        simpleString);
                textView.setText(unsimple);
            } catch (IOException e) {
                // If the converter throws, the original simplified text is shown instead.
                textView.setText(simpleString);
            }
        } else {
            textView.setText(simpleString);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are both gated on the same static flag, so the two calls stay
        // paired.
        if (MainActivity.isOpenUMStatic) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MainActivity.isOpenUMStatic) {
            MobclickAgent.onPause(this);
        }
        // Asks for a garbage collection each time the screen leaves the foreground; the runtime
        // may ignore the request.
        System.gc();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the references to this activity and its dialog; any helper that reads activity
        // must not run after this.
        activity = null;
        dialog = null;
        System.gc();
    }

    /**
     * 初始化所有控件
     * 
     */
    protected void initView() {
        // A subclass that overrides initView must call super for the helper methods to get a
        // context.
        activity = this;
        RefreshUtils.initGui(activity);
    }

    /**
     * 初始化数据
     * 
     */
    protected void initData() {
    }

    /**
     * 相关行动
     * 
     */
    protected void initAction() {
    }

    /**
     * 刷新
     * 
     * @param param
     */
    protected void refresh(Object... param) {
    }

    /**
     * 得到指定资源内容
     * 
     * @param resId
     *            资源ID
     * @return 返回得到的资源字符串 <br/>
     * 
     */
    protected String getResString(int resId) {
        // Reads through the activity field, so it only works after initView.
        return activity.getResources().getString(resId);
    }

   

    /**
     * 创建进度条
     * 
     */
    public ProgressDialog createProgress(String msg) {
        // Returns a dialog that is not yet shown and that the back key can dismiss; the caller
        // must call show and keep the reference.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }
    /**
     * 创建进度条
     * 
     */
    public ProgressDialog createProgress(int resId) {
        // Same as the string overload, but resolves the message from a resource ID through
        // getResString.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getResString(resId));
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }
    /**
     * 对Toast的简易封装:长提示
     */
    protected void toastLong(String msg) {
        // All four toast helpers use the activity field as their context.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
    protected void toastLong(int resId) {
        Toast.makeText(activity, getResString(resId), Toast.LENGTH_LONG).show();
    }
    /**
     * 对Toast的简易封装:短提示
     */
    protected void toastShort(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
    protected void toastShort(int resId) {
        Toast.makeText(activity, getResString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到首页
     */
    protected void toHome(Class<?> cls) {
        // CLEAR_TOP brings back an existing instance of the target by finishing everything above
        // it in the task.
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The overridden startActivity below has already set this same fade transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.hold);
    }

  
  
    /**
     * If an ExitActivity already sits lower in the task, CLEAR_TOP clears the activities above it
     * and delivers onNewIntent, where it finishes itself; this activity then finishes too.
     */
    protected void exit() {
        Intent intent = new Intent(activity, ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        finish();
    }

    /**
     * True when getActiveNetworkInfo returns any network and false when it returns null; unlike
     * checkNetWork, it never shows a dialog.
     */
    protected boolean isNetWork() {

        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null) {
            newWorkOK = true;
        }
        return newWorkOK;

    }

    /**
     * Same test as isNetWork, but with no network it shows the settings dialog; cancelling that
     * dialog leaves this activity open.
     */
    protected boolean checkNetWork() {

        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null) {
            newWorkOK = true;
        }
        if (!newWorkOK) {
            BaseActivity.setNetworkMethod(activity, false);
        }
        return newWorkOK;

    }
    
    /**
     * isMustNet goes to the dialog; e.g. checkNetWork(true) with no network, followed by cancel,
     * closes this screen.
     */
    protected boolean checkNetWork(boolean isMustNet) {

        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null) {
            newWorkOK = true;
        }
        if (!newWorkOK) {
            BaseActivity.setNetworkMethod(activity, isMustNet);
        }
        return newWorkOK;

    }

    /**
     * Static, so the prompt can be shown over any activity. The positive button opens wireless
     * settings, and the negative button dismisses and finishes only when isMustNet is set. Backing
     * out of the dialog runs neither listener, so the activity stays open.
     */
    public static void setNetworkMethod(final Activity activity,
            final boolean isMustNet) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.base_dialog_title)
                .setMessage(
                        R.string.base_dialog_content)
                .setPositiveButton(R.string.base_dialog_btn_set,

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        Intent intent;
                        // Above API level 10 the public wireless-settings action is used; older
                        // releases are reached by naming the settings component directly with a
                        // VIEW action.
                        if (android.os.Build.VERSION.SDK_INT > 10) {
                            intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        // When the given activity is a BaseActivity, this call goes through its
                        // startActivity override and so gets the fade transition as well.
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.alpha_in,
                                R.anim.hold);
                    }
                })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (isMustNet) {
                                    activity.finish();
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Every launch from a BaseActivity, including the helper launches above, applies the
     * fade-in/hold transition right after the start call.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.alpha_in, R.anim.hold);
    }

   

    

}
